package net.lanlatra.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.google.gson.Gson;

import java.util.Date;

import net.lanlatra.android.appwidget.ConfigUtils;
import net.lanlatra.android.geofence.LocationStats;
import net.lanlatra.android.model.Contractor;

/**
 * The app's saved preferences: the account's token and the user's settings.
 */
public class AppData {
    private final SharedPreferences prefs;

    public AppData(Context context) {
        // Every value lives in the one private preferences file "mercury", so clear() wipes the
        // token, the settings, the tooltip flags, the firmware checks and the location stats
        // together.
        prefs = context.getSharedPreferences("mercury", Context.MODE_PRIVATE);
    }

    public String getAuthToken() {
        // Null when no token is saved.
        return prefs.getString("authToken", null);
    }

    public void setAuthToken(String authToken) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this call already sees the new token.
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
        // 0 when the key was never written.
        return prefs.getInt(key, 0);
    }

    /** When the widgets last tried to update. */
    public long getLastUpdateTime() {
        // 0 when the widgets have never tried.
        return prefs.getLong("lastUpdateTime", 0);
    }

    public void setLastUpdateTime(long time) {
        prefs.edit().putLong("lastUpdateTime", time).apply();
    }

    public boolean isCelsius() {
        return prefs.getBoolean("celsius", false);
    }

    public void setCelsius(boolean celsius) {
        prefs.edit().putBoolean("celsius", celsius).apply();
    }

    public String getAccountId() {
        return prefs.getString("accountId", null);
    }

    /** The e-mail the user last signed in with. */
    public String getEmail() {
        return prefs.getString("email", null);
    }

    /** The thermostat the user last looked at, opened again at sign-in. */
    public String getUuid() {
        return prefs.getString("uuid", null);
    }

    /** The branded logo (a PNG kept in Base64) and when it was fetched. */
    public Bitmap getLogoBitmap() {
        String logo = prefs.getString("logo", null);
        if (logo == null) {
            return null;
        }
        byte[] bytes = Base64.decode(logo, Base64.DEFAULT);
        // decodeByteArray gives null when the bytes are not an image, so callers handle null here
        // as well as when no logo is saved.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public Date getLogoDate() {
        long time = prefs.getLong("logoDate", 0);
        // 0 is the stored "never fetched", so it reads as no date.
        return time == 0 ? null : new Date(time);
    }

    /** The contractor the user saved; null when none is. */
    public Contractor getContractor() {
        String name = prefs.getString("contractorName", null);
        // Only the name decides whether a contractor is saved; the phone, e-mail and URL may each
        // still be null.
        return name == null ? null : new Contractor(name, prefs.getString("contractorPhone", null),
                prefs.getString("contractorEmail", null), prefs.getString("contractorUrl", null));
    }

    public boolean isSetupTooltipShown() {
        return prefs.getBoolean("setupTooltipShown", false);
    }

    public void setSetupTooltipShown(boolean shown) {
        prefs.edit().putBoolean("setupTooltipShown", shown).apply();
    }

    public boolean isAwayTooltipShown() {
        return prefs.getBoolean("awayTooltipShown", false);
    }

    public void setAwayTooltipShown(boolean shown) {
        prefs.edit().putBoolean("awayTooltipShown", shown).apply();
    }

    public long getLastFirmwareCheck(String uuid) {
        // One key per thermostat, "firmwareCheck." followed by its uuid; 0 when that thermostat
        // was never checked.
        return prefs.getLong("firmwareCheck." + uuid, 0);
    }

    public void setLastFirmwareCheck(String uuid, long time) {
        prefs.edit().putLong("firmwareCheck." + uuid, time).apply();
    }

    /** Each location's last geofence enter and exit, kept as JSON. */
    public LocationStats getLocationStats() {
        String stats = prefs.getString("locationStats", null);
        // Each call builds a new object and never returns null; changes to it are kept only once
        // passed to saveStats.
        return stats == null ? new LocationStats() : new Gson().fromJson(stats, LocationStats.class);
    }

    public void saveStats(LocationStats stats) {
        prefs.edit().putString("locationStats", new Gson().toJson(stats)).apply();
    }
}
