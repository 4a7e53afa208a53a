/*
 * Static helpers that pass a tag and message straight to android.util.Log at debug, info, warning
 * or error level, with no filtering of their own.
 */
package net.lanlatra.android;

import android.util.Log;

/**
 * Logging for the app, through android.util.Log.
 */
public class AppLog {

    /**
     * Writes at debug level, the same as calling debug.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * Also logs the throwable's stack trace.
     */
    public static void error(String tag, String msg, Throwable e) {
        Log.e(tag, msg, e);
    }
}
