package net.lanlatra.android;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {

    /**
     * The phone's id, sent with the session to name this device to the server.
     */
    public static String getDeviceId(Context context) {
        // Settings.Secure.ANDROID_ID, which a factory reset changes.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The phone's maker, model and Android version, naming it to the server.
     */
    public static String describe(Context context) {
        // Reads as the maker, the model, then "(Android" with the release in parentheses.
        return Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")";
    }

    /**
     * The program's cloud is one server, so no entry switches servers: null, and the caller signs
     * in.
     */
    public static Boolean authenticate(String email, String password, Context context, AppState session) {
        // Always null.
        return null;
    }

    /**
     * Points the session at a server: its host, and the base URL of its web pages.
     */
    public static void switchServer(String server, Context context, AppState session) {
        session.server = server;
        // server is a bare host name. The base URL is always HTTPS, with no trailing slash.
        session.baseUrl = "https://" + server;
    }
}
