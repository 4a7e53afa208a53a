/*
 * Shared flow for geofence transition jobs. onHandleWork checks the queued intent's transition
 * code and location id, looks up the stored region, and maps a dwell to HOME or an exit to AWAY
 * before calling the subclass's handleRegionTransition. The update's outcome later comes back
 * through notifyTransition, which logs analytics, records entry or exit times in LocationStats and
 * then calls the subclass's onLocationUpdate. Subclasses use buildTransitionResult and
 * refreshWidgets in that callback to pick a user message and refresh the widgets for the location.
 * handleError recognises one server error message and leaves all others to subclasses.
 */
package net.lanlatra.android.geofence;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import androidx.core.app.JobIntentService;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.location.Geofence;
import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.MercuryApplication;
import net.lanlatra.android.appwidget.LocationWidgetPrefs;
import net.lanlatra.android.appwidget.LocationWidgetProvider;
import net.lanlatra.android.appwidget.LocationWidgetService;
import net.lanlatra.android.appwidget.WidgetAction;
import net.lanlatra.android.model.GeofenceDevice.ProximityState;

public abstract class BaseTransitionHandler extends JobIntentService {

    private static final String TAG = BaseTransitionHandler.class.getSimpleName();

    @Override
    public void onHandleWork(Intent intent) {

        // Work queued without extras is dropped. The two extras read below are the ones
        // GeofenceTransitionsReceiver writes.
        if (intent.getExtras() == null) {
            AppLog.debug(TAG, "Bundle was null");
            return;
        }

        // Integer.MIN_VALUE is the default returned when the extra is missing. No geofence
        // transition constant has that value, so it marks the intent as unusable.
        int geofenceTransition = intent.getExtras().getInt("geofenceTransition", Integer.MIN_VALUE);
        if (Integer.MIN_VALUE == geofenceTransition) {
            AppLog.debug(TAG, "Unknown transition value");
            return;
        }

        String locationId = intent.getExtras().getString("locationId");
        if (null == locationId) {
            AppLog.debug(TAG, "Unknown locationId for geofence");
            return;
        }

        // Analytics sessions are started only in release builds.
        if (!MercuryApplication.isDebug) {
            FlurryAgent.onStartSession(this);
        }

        handleTransition(this, locationId, geofenceTransition);
    }

    private void handleTransition(Context context, String locationId, int geofenceTransition) {

        AppLog.debug(TAG, "Handling geofencing transition for location: " + locationId);

        MonitoredRegion region = GeofenceManager.getRegion(context, locationId);
        if (null == region) {
            AppLog.debug(TAG, "Unable to find region for location: " + locationId);
            // Asks GeofenceManager to remove the location id even though no region was found for
            // it.
            GeofenceManager.removeRegion(context, locationId);
            return;
        }

        // Enter transitions match neither branch and are ignored; only dwell and exit lead to an
        // update. A dwell on a region already marked HOME, or an exit from one already AWAY,
        // returns early so the same state is not sent twice.
        if (Geofence.GEOFENCE_TRANSITION_DWELL == geofenceTransition) {
            // Handle device being inside location radius for set amount of time
            if (region.getState() != null && region.getState().equals(ProximityState.HOME.name())) {
                // Device was already marked home, the event can be ignored.
                return;
            }

            handleRegionTransition(context, region, ProximityState.HOME.name());
        } else if (Geofence.GEOFENCE_TRANSITION_EXIT == geofenceTransition) {
            // Handle user leaving location radius
            if (region.getState() != null && region.getState().equals(ProximityState.AWAY.name())) {
                // Device was already marked away, the event can be ignored.
                return;
            }

            handleRegionTransition(context, region, ProximityState.AWAY.name());
        }

    }

    public abstract void handleRegionTransition(Context context, MonitoredRegion region, String transition);


    /**
     * The second argument is the proximity state the update was sent with. Example: AWAY with
     * STARTED_AWAY gives the start-away message and isAway true, while AWAY with STILL_HOME gives
     * its own message and isAway null. Only the HOME fallback, which covers any type other than
     * NO_CHANGE or DR_EVENT, sets isAway false. A transition other than HOME or AWAY leaves both
     * message and isAway null.
     */
    protected TransitionResult buildTransitionResult(Context context, String transition, String transitionType) {

        String message = null;
        Boolean isAway = null;

        if (ProximityState.HOME.name().equals(transition)) {
            // Ended away mode

            if (TransitionType.NO_CHANGE.name().equals(transitionType)) {
                message = context.getResources().getString(R.string.radius_home_no_change_message);
            } else if (TransitionType.DR_EVENT.name().equals(transitionType)) {
                message = context.getResources().getString(R.string.radius_home_dr_message);
            } else {
                message = context.getResources().getString(R.string.radius_end_away_message);
                isAway = false;
            }
        } else if (ProximityState.AWAY.name().equals(transition)) {
            // Device was marked away, messaging depends on the transition result
            if (TransitionType.STARTED_AWAY.name().equals(transitionType)) {
                message = context.getResources().getString(R.string.radius_start_away_message);
                isAway = true;
            } else if (TransitionType.STILL_HOME.name().equals(transitionType)) {
                message = context.getResources().getString(R.string.radius_away_still_home_message);
            } else if (TransitionType.NO_CHANGE.name().equals(transitionType)) {
                message = context.getResources().getString(R.string.radius_away_no_change_message);
            } else if (TransitionType.DR_EVENT.name().equals(transitionType)) {
                message = context.getResources().getString(R.string.radius_away_dr_message);
            } else {
                message = context.getResources().getString(R.string.radius_away_exit_message);
            }
        }

        return new TransitionResult(this, isAway, message);
    }

    /**
     * Receives the outcome of a transition update. Any transition other than HOME, including null,
     * is logged and recorded as an exit.
     */
    public void notifyTransition(Context context, String locationId, String transition, String transitionType) {
        if (ProximityState.HOME.name().equals(transition)) {
            // Ended away mode
            FlurryAgent.logEvent("Radius Ended Away Mode");
            LocationStats.entered(context, locationId);
        } else {
            FlurryAgent.logEvent("Radius Started Away Mode");
            LocationStats.exited(context, locationId);
        }

        // The subclass hook runs last, after the analytics event and the stats save.
        onLocationUpdate(context, locationId, transition, transitionType);
    }

    protected abstract void onLocationUpdate(Context context, String locationId, String transition, String transitionType);

    /**
     * A null isAway means away mode did not change, so no widget is refreshed.
     */
    protected void refreshWidgets(Context context, String locationId, Boolean isAway) {

        if (null != isAway) {

            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            ComponentName widget = new ComponentName(context, LocationWidgetProvider.class);
            int[] widgetIds = widgetManager.getAppWidgetIds(widget);

            for (int widgetId : widgetIds) {
                LocationWidgetPrefs widgetPrefs = new LocationWidgetPrefs(context, widgetId);
                String widgetLocationId = widgetPrefs.getLocationId();
                // Location ids are compared case-insensitively, and widgets with no stored
                // location are skipped. Each matching widget gets its own REFRESH intent carrying
                // the widget id, the location id and the new away flag.
                if (widgetLocationId != null && widgetLocationId.equalsIgnoreCase(locationId)) {
                    AppLog.debug(TAG, "refreshing location widget id: " + widgetId);

                    Intent updateIntent = new Intent(context.getApplicationContext(), LocationWidgetService.class);
                    updateIntent.setAction(WidgetAction.REFRESH.name());
                    updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
                    updateIntent.putExtra("locationId", locationId);
                    updateIntent.putExtra("away", isAway);

                    LocationWidgetService.start(context, updateIntent);
                }
            }
        }
    }

    public boolean handleError(Context context, Exception e) {

        // A BAD_REQUEST_ERROR on PostProximity likely means the device was
        // removed from the account.

        boolean handledGenericError = false;
        // Only an exception whose message is exactly BAD_REQUEST_ERROR counts as handled. Any
        // other message, including null, returns false so the subclass decides what to do.
        if ("BAD_REQUEST_ERROR".equals(e.getMessage())) {
            AppLog.debug(TAG, "Error on PostProximity. Device may have been removed from server.");
            if (MercuryApplication.isDebug) {
                Notifier.showDebug(context, "Radius error", "Device was removed");
            }

            handledGenericError = true;
        }

        return handledGenericError;
    }
}
