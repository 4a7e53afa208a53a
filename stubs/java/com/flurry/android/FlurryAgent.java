package com.flurry.android;

import android.content.Context;

import java.util.Map;

/**
 * Stand-in for Flurry analytics (the served versions lack the called init and options): accepts
 * the calls and reports nowhere.
 */
public final class FlurryAgent {

    public static void setLogEnabled(boolean enabled) { }
    public static void setCaptureUncaughtExceptions(boolean capture) { }
    public static void setReportLocation(boolean report) { }
    public static void init(Context context, String apiKey) { }
    public static void onStartSession(Context context) { }
    public static void onEndSession(Context context) { }
    public static void logEvent(String event) { }
    public static void logEvent(String event, Map<String, String> params) { }
}
