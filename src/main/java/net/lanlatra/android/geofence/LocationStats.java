/*
 * Keeps the most recent entry time and exit time for each location id in two maps, which are saved
 * through the app's preferences object. The static entered and exited methods load the stored
 * stats, stamp the current time for the location and save the stats back. Both hold the
 * preferences object's lock for the whole load, change and save, so two updates made through these
 * methods cannot interleave.
 */
package net.lanlatra.android.geofence;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.lanlatra.android.AppData;
import net.lanlatra.android.MercuryApplication;

public class LocationStats {

    /**
     * Keyed by location id; a later exit replaces the earlier time stored for the same id.
     */
    private Map<String, Date> lastExit = new HashMap<>();
    private Map<String, Date> lastEnter = new HashMap<>();

    private static final SimpleDateFormat dateFormatter = new SimpleDateFormat("MMMd:HH:mm:ss.SSS", Locale.US);

    public Map<String, Date> getLastExit() {
        return lastExit;
    }

    public void setLastExit(Map<String, Date> lastExit) {
        this.lastExit = lastExit;
    }

    public Map<String, Date> getLastEnter() {
        return lastEnter;
    }

    public void setLastEnter(Map<String, Date> lastEnter) {
        this.lastEnter = lastEnter;
    }

    public static void entered(Context context, String locationId) {

        MercuryApplication app = (MercuryApplication) context.getApplicationContext();
        AppData prefs = app.getPrefs();

        synchronized (prefs) {
            LocationStats stats = prefs.getLocationStats();
            Date entered = new Date();
            // The loaded object is changed in place, and the new time lasts only because saveStats
            // runs before the lock is released.
            stats.getLastEnter().put(locationId, entered);
            app.getPrefs().saveStats(stats);
        }
    }

    public static void exited(Context context, String locationId) {

        MercuryApplication app = (MercuryApplication) context.getApplicationContext();
        AppData prefs = app.getPrefs();

        synchronized (prefs) {
            LocationStats stats = prefs.getLocationStats();
            Date now = new Date();
            // Only the exit map changes here, so the last entry time for the location is kept.
            stats.getLastExit().put(locationId, now);
            app.getPrefs().saveStats(stats);
        }
    }


}
