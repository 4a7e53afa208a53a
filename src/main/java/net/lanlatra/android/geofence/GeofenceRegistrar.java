/*
 * Callers chain addListener calls to collect success and failure listeners, then call register,
 * which builds the request from the MonitoredRegion and hands each collected listener to the
 * resulting Task. A listener added after register is never attached. The geofence's request id is
 * the location id, the same key GeofenceManager uses to remove a single region.
 */
package net.lanlatra.android.geofence;

import android.content.Context;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

import net.lanlatra.android.MercuryApplication;

/**
 * Registers one region with Play services' GeofencingClient. Staying inside the circle for the
 * loitering delay reports DWELL (home), leaving it reports EXIT (away). The region is stored
 * enabled, and disabled again if registration fails.
 */
public class GeofenceRegistrar {

    /**
     * 5 × 60 × 1000 = 300000 ms, so the phone must stay inside the circle five minutes before
     * DWELL is reported.
     */
    private static final int LOITERING_DELAY_MS = 5 * 60 * 1000;

    private final Context context;
    private final MonitoredRegion region;
    private final List<OnSuccessListener<Void>> successListeners = new ArrayList<>();
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    public GeofenceRegistrar(Context context, MonitoredRegion region) {
        this.context = context;
        this.region = region;
    }

    public GeofenceRegistrar addListener(OnSuccessListener<Void> listener) {
        successListeners.add(listener);
        return this;
    }

    public GeofenceRegistrar addListener(OnFailureListener listener) {
        failureListeners.add(listener);
        return this;
    }

    public void register() {
        // Saved before the request goes out, so the stored region already reads as enabled while
        // the request is pending.
        region.setEnabled(true);
        GeofenceManager.saveRegion(context, region);

        // The radius is narrowed to float, as the builder takes it, and NEVER_EXPIRE keeps the
        // fence until it is removed.
        Geofence geofence = new Geofence.Builder()
                .setRequestId(region.getLocationId())
                .setCircularRegion(region.getLatitude(), region.getLongitude(), (float) region.getRadius())
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL | Geofence.GEOFENCE_TRANSITION_EXIT)
                .setLoiteringDelay(LOITERING_DELAY_MS)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .build();
        GeofencingRequest request = new GeofencingRequest.Builder().addGeofence(geofence).build();

        MercuryApplication app = (MercuryApplication) context.getApplicationContext();
        // Uses the application's shared PendingIntent, the same one
        // GeofenceManager.removeGeofences passes, so that call also clears this fence.
        Task<Void> task = LocationServices.getGeofencingClient(context).addGeofences(request, app.getGeofencePendingIntent());
        task.addOnFailureListener(e -> GeofenceManager.disableRegion(context, region));
        for (OnSuccessListener<Void> listener : successListeners) {
            task.addOnSuccessListener(listener);
        }
        for (OnFailureListener listener : failureListeners) {
            task.addOnFailureListener(listener);
        }
    }
}
