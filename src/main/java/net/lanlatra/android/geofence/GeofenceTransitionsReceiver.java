/*
 * Receives geofencing broadcasts and turns them into background jobs. An error event is logged,
 * and when geofencing is reported as unavailable every stored region is disabled. A dwell or exit
 * event queues one BackgroundTransitionHandler job for each triggering geofence, carrying the
 * transition code and the geofence's request id as the location id. Enter events are only logged,
 * and debug builds also show the transition name as a notification.
 */
package net.lanlatra.android.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;

import java.util.List;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.MercuryApplication;

public class GeofenceTransitionsReceiver extends BroadcastReceiver {

    private static final String TAG = GeofenceTransitionsReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        // Only this custom action is processed; any other broadcast, or one with a null action, is
        // logged and ignored.
        if (intent.getAction() != null && intent.getAction().equals("net.lanlatra.android.HANDLE_GEOFENCE_ACTION")) {
            GeofencingEvent event = GeofencingEvent.fromIntent(intent);

            if (event.hasError()) {
                String errorMessage = GeofenceStatusCodes.getStatusCodeString(event.getErrorCode());
                AppLog.error(TAG, errorMessage);

                // Other error codes are only logged, and the regions stay as they are.
                if (GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE == event.getErrorCode()) {
                    // User likely turned off location services or disabled the location provider
                    // for the app. Disable local backgrounded location updates.
                    AppLog.debug(TAG, "Geofencing unavailable. Disabling monitored regions.");

                    for (MonitoredRegion region : GeofenceManager.getRegions(context).values()) {
                        GeofenceManager.disableRegion(context, region);
                    }
                }

                // Every error event returns here, so no transition is read from it.
                return;
            }

            int geofenceTransition = event.getGeofenceTransition();

            AppLog.debug(TAG, "Received geofencing transition: " + geofenceTransition);

            if (MercuryApplication.isDebug) {
                showTransitionName(context, geofenceTransition);
            }

            List<Geofence> triggeringGeofences = event.getTriggeringGeofences();

            if (Geofence.GEOFENCE_TRANSITION_DWELL == geofenceTransition ||
                    Geofence.GEOFENCE_TRANSITION_EXIT == geofenceTransition) {

                // Geofence can trigger for multiple locations
                for (Geofence geofence : triggeringGeofences) {
                    AppLog.debug(TAG, "Queuing background transition job");

                    Intent queueIntent = new Intent(context, BackgroundTransitionHandler.class);
                    queueIntent.putExtra("geofenceTransition", geofenceTransition);
                    queueIntent.putExtra("locationId", geofence.getRequestId());

                    BackgroundTransitionHandler.enqueue(context, queueIntent);
                }
            }

        } else {
            AppLog.debug(TAG, "Unexpected action: " + intent.getAction());
        }
    }

    private void showTransitionName(Context context, int geofenceTransition) {
        // Any code other than dwell, enter or exit keeps this placeholder name.
        String name = "Unknown???";
        if (Geofence.GEOFENCE_TRANSITION_DWELL == geofenceTransition) {
            name = "Dwell";
        } else if (Geofence.GEOFENCE_TRANSITION_ENTER == geofenceTransition) {
            name = "Enter";
        } else if (Geofence.GEOFENCE_TRANSITION_EXIT == geofenceTransition) {
            name = "Exit";
        }

        Notifier.showDebug(context, "Transition", name);
    }
}
