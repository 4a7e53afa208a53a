package net.lanlatra.android;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved preferences: the account's token and the user's settings.
 */
public class AppData {
    private final SharedPreferences prefs;

    public AppData(Context context) {
        prefs = context.getSharedPreferences("mercury", Context.MODE_PRIVATE);
    }

    public String getAuthToken() {
        return prefs.getString("authToken", null);
    }

    public void setAuthToken(String authToken) {
        prefs.edit().putString("authToken", authToken).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
