/*
 * Handles geofence transitions by passing the region and target state to the application object's
 * monitorRegion, with this handler as the callback. When the outcome arrives, onLocationUpdate
 * clears the app's refreshing flag, builds the user message, posts a WidgetRefreshTask through the
 * shared handler and refreshes the widgets for the location.
 */
package net.lanlatra.android.geofence;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.MercuryApplication;

public class ForegroundTransitionHandler extends BaseTransitionHandler {

    private static final String TAG = ForegroundTransitionHandler.class.getSimpleName();
    /**
     * Created when the class is first loaded, so it binds to the looper of whichever thread first
     * uses the class. That thread needs a looper, or the constructor throws.
     */
    private static Handler handler = new Handler();

    public static void enqueue(Context context, Intent intent) {
        // This job id differs from the background handler's 76543. All work queued for this class
        // must use this id.
        enqueueWork(context, ForegroundTransitionHandler.class, 76544, intent);
    }

    @Override
    public void handleRegionTransition(Context context, MonitoredRegion region, String transition) {

        MercuryApplication app = (MercuryApplication) context.getApplicationContext();

        app.monitorRegion(region, transition, this);
    }

    @Override
    protected void onLocationUpdate(Context context, String locationId, String transition, String transitionType) {

        AppLog.debug(TAG, "Foreground geofencing update for location: " + locationId);

        MercuryApplication app = (MercuryApplication) context.getApplicationContext();
        // The refreshing flag is cleared before the message is built and the widgets are
        // refreshed.
        app.setRefreshing(false, true);
        TransitionResult result = buildTransitionResult(context, transition, transitionType);

        // Posted to the main thread
        WidgetRefreshTask t = new WidgetRefreshTask(this, context, result);
        handler.post(t);

        refreshWidgets(context, locationId, result.isAway);
    }

}
