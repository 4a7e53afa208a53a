package net.lanlatra.android.geofence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.lanlatra.android.MercuryApplication;

/**
 * The phone's radius regions, one a location, kept as JSON in their own preferences file and
 * registered with Play services' GeofencingClient (see GeofenceRegistrar). Radii are in meters.
 */
public class GeofenceManager {

    /**
     * A statute mile in meters, so toMeters(0.5, true) gives 804.672.
     */
    private static final double METERS_PER_MILE = 1609.344;
    private static final Gson gson = new Gson();

    /**
     * Holds only regions, keyed by location id, each as a JSON string.
     */
    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("radius_regions", Context.MODE_PRIVATE);
    }

    public static Map<String, MonitoredRegion> getRegions(Context context) {
        Map<String, MonitoredRegion> regions = new HashMap<>();
        // Every value is cast to String, so nothing else may be stored in this file.
        for (Map.Entry<String, ?> entry : store(context).getAll().entrySet()) {
            regions.put(entry.getKey(), gson.fromJson((String) entry.getValue(), MonitoredRegion.class));
        }
        return regions;
    }

    /**
     * Null when the location has no region.
     */
    public static MonitoredRegion getRegion(Context context, String locationId) {
        String json = store(context).getString(locationId, null);
        return json == null ? null : gson.fromJson(json, MonitoredRegion.class);
    }

    /**
     * Keyed by location id, so a location has at most one region and saving replaces the old one.
     */
    public static void saveRegion(Context context, MonitoredRegion region) {
        store(context).edit().putString(region.getLocationId(), gson.toJson(region)).apply();
    }

    /**
     * True when the location has a region, registered or disabled.
     */
    public static boolean isConfigured(Context context, String locationId) {
        return getRegion(context, locationId) != null;
    }

    /**
     * True when the location's region is registered.
     */
    public static boolean isMonitoring(Context context, String locationId) {
        MonitoredRegion region = getRegion(context, locationId);
        return region != null && region.isEnabled();
    }

    /**
     * A new region for the location, replacing its old one once registered.
     */
    public static GeofenceRegistrar createRegion(Context context, String locationId, double latitude, double longitude, double radius) {
        // Nothing is stored until register() is called on the result.
        return new GeofenceRegistrar(context, new MonitoredRegion(locationId, latitude, longitude, radius));
    }

    /**
     * Registers every enabled region again.
     */
    public static void startMonitoring(Context context) {
        for (MonitoredRegion region : getRegions(context).values()) {
            // Disabled regions stay stored but are skipped. Each registration stores its region
            // enabled again.
            if (region.isEnabled()) {
                new GeofenceRegistrar(context, region).register();
            }
        }
    }

    /**
     * Stops the region's geofence and keeps the region, disabled, so it can be enabled again.
     */
    public static void disableRegion(Context context, MonitoredRegion region) {
        // The geofence's request id is the location id, as GeofenceRegistrar sets it. The removal
        // is not awaited before the region is saved disabled.
        LocationServices.getGeofencingClient(context).removeGeofences(Collections.singletonList(region.getLocationId()));
        region.setEnabled(false);
        saveRegion(context, region);
    }

    public static void removeRegion(Context context, String locationId) {
        // The region is forgotten without waiting for the removal to finish.
        LocationServices.getGeofencingClient(context).removeGeofences(Collections.singletonList(locationId));
        store(context).edit().remove(locationId).apply();
    }

    /**
     * Stops all of the app's geofences and forgets every region.
     */
    @SafeVarargs
    public static void removeGeofences(Context context, OnCompleteListener<Void>... listeners) {
        MercuryApplication app = (MercuryApplication) context.getApplicationContext();
        // Removes by pending intent, so every geofence registered with it goes at once. The
        // listeners hear when that removal completes.
        Task<Void> task = LocationServices.getGeofencingClient(context).removeGeofences(app.getGeofencePendingIntent());
        for (OnCompleteListener<Void> listener : listeners) {
            task.addOnCompleteListener(listener);
        }
        // Cleared right away, not after the removal completes.
        store(context).edit().clear().apply();
    }

    public static double toMeters(double distance, boolean useMiles) {
        // 2 km gives 2000 m, and 0.5 mi gives 804.672 m.
        return distance * (useMiles ? METERS_PER_MILE : 1000);
    }

    public static double toDisplayDistance(double meters, boolean useMiles) {
        // 2000 m gives 2 km, and 1609.344 m gives 1 mi.
        return meters / (useMiles ? METERS_PER_MILE : 1000);
    }

    /**
     * A distance in display units as the user reads it, for example "0.5 mi" or "2 km".
     */
    public static String formatDistance(double distance, boolean useMiles) {
        // At most one decimal with no trailing zero, so 2.0 reads "2 km". The decimal separator
        // follows the default locale.
        return new DecimalFormat("0.#").format(distance) + (useMiles ? " mi" : " km");
    }
}
