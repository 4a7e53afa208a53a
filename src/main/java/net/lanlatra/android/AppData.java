package net.lanlatra.android;

import android.content.Context;
import android.content.SharedPreferences;

import net.lanlatra.android.appwidget.ConfigUtils;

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

    /**
     * The widgets' refresh interval in milliseconds (0: off), written through
     * AppState.setRefreshInterval.
     */
    public int getUpdateInterval(int defaultInterval) {
        return prefs.getInt(ConfigUtils.INTERVAL_KEY, defaultInterval);
    }

    public void setUpdateInterval(int interval) {
        prefs.edit().putInt(ConfigUtils.INTERVAL_KEY, interval).apply();
    }

    public int getInt(String key) {
        return prefs.getInt(key, 0);
    }

    /** When the widgets last tried to update. */
    public long getLastUpdateTime() {
        return prefs.getLong("lastUpdateTime", 0);
    }

    public void setLastUpdateTime(long time) {
        prefs.edit().putLong("lastUpdateTime", time).apply();
    }

    public boolean isCelsius() {
        return prefs.getBoolean("celsius", false);
    }

    public String getAccountId() {
        return prefs.getString("accountId", null);
    }
}
