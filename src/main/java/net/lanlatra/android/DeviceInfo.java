package net.lanlatra.android;

import android.content.Context;
import android.provider.Settings;

public class DeviceInfo {

    /**
     * The phone's id, sent with the session to name this device to the server.
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
