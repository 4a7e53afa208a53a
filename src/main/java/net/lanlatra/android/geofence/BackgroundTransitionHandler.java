/*
 * Handles geofence transitions as queued background work. With a network connection it builds an
 * API client and an auth state from the app's stored token and device id, then runs a
 * LocationUpdateTask with itself as the callback. The task reports back through onLocationUpdate,
 * which posts a notification and refreshes widgets, or through handleError. Without a connection
 * the transition is only logged, and in debug builds it is also shown as a debug notification.
 */
package net.lanlatra.android.geofence;

import android.content.Context;
import android.content.Intent;

import com.privomex.xivley.api.ApiClient;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.AppState;
import net.lanlatra.android.DeviceInfo;
import net.lanlatra.android.MercuryApplication;
import net.lanlatra.android.services.ServiceFactory;
import net.lanlatra.android.services.NetworkUtils;
import net.lanlatra.android.services.commands.LocationUpdateTask;

public class BackgroundTransitionHandler extends BaseTransitionHandler {

    private static final String TAG = BackgroundTransitionHandler.class.getSimpleName();

    public static void enqueue(Context context, Intent intent) {
        // JobIntentService needs one job id per service class, and all work queued for this class
        // must use this same id. It is kept distinct from the foreground handler's 76544.
        enqueueWork(context, BackgroundTransitionHandler.class, 76543, intent);
    }

    @Override
    public void handleRegionTransition(Context context, MonitoredRegion region, String transition) {

        // When offline, the transition is dropped here and no retry is queued.
        if (NetworkUtils.isConnected(context)) {

            MercuryApplication app = (MercuryApplication) context.getApplicationContext();
            // A new client is built for each transition, using the application's user agent.
            ApiClient apiClient = ServiceFactory.createApiClient(app.getUserAgent());

            AppState state = new AppState();
            state.authToken = app.getPrefs().getAuthToken();
            state.deviceId = DeviceInfo.getDeviceId(context);

            // Service call to set status runs on a background thread
            LocationUpdateTask updateTask = new LocationUpdateTask(state, apiClient, context, null,
                    transition, region, this);

            // The task makes a network call, so it runs on the job's background worker, which keeps
            // the job alive until the update completes.
            updateTask.run();
        } else {
            AppLog.debug(TAG, "Proximity state update skipped due to lack of network connection");
            if (MercuryApplication.isDebug) {
                Notifier.showDebug(context, "Radius failed", "No network connection");
            }
        }
    }

    @Override
    protected void onLocationUpdate(Context context, String locationId, String proximityState, String transitionType) {

        AppLog.debug(TAG, "Background geofencing update for location: " + locationId);

        // The proximity state fills the transition argument. HOME or AWAY picks the message
        // branch, and transitionType picks the wording within it.
        TransitionResult result = buildTransitionResult(context, proximityState, transitionType);

        // Show a notification and refresh widgets
        Notifier.showEvent(context, "Radius Event", result.message);
        // result.isAway is null for outcomes that did not change away mode, and in that case
        // refreshWidgets touches no widget.
        refreshWidgets(context, locationId, result.isAway);
    }

    @Override
    public boolean handleError(Context context, Exception e) {

        // The base class handles only the BAD_REQUEST_ERROR message. When it returns false, the
        // error is reported here instead.
        boolean handledGenericError = super.handleError(context, e);

        if (!handledGenericError) {
            if (MercuryApplication.isDebug) {
                Notifier.showDebug(context, "Radius error", e.getMessage());
                AppLog.error(TAG, "Background radius exception", e);
            } else {
                AppLog.debug(TAG, "Suppressing exception with message: " + e.getMessage() + " thrown from BackgroundLocationHandler");
            }
        }

        // Returns true on every path, so every error counts as handled. Errors the base class does
        // not recognise are only shown and logged in debug builds, and otherwise logged at debug
        // level.
        return true;
    }
}
