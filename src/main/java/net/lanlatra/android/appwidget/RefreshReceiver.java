/*
 * Redraws every location and thermostat widget from the session already in memory, without
 * fetching locations. Each configured location widget gets a REFRESH to LocationWidgetService
 * carrying the cached location id, name and away flag. Each configured thermostat widget gets a
 * REFRESH to ThermostatWidgetService carrying its stored uuid. Widgets with no stored location id
 * or uuid are skipped.
 */
package net.lanlatra.android.appwidget;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.AppState;
import net.lanlatra.android.MercuryApplication;
import net.lanlatra.android.model.Location;

/**
 * A BroadcastReceiver that refreshes all location and thermostat appWidgets shown on the phone.
 */
public class RefreshReceiver extends BroadcastReceiver {

	private static final String logTag = RefreshReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        refreshAll(context);
    }

    // refresh all location and thermostat widgets from the cached session state
    public static void refreshAll(Context context) {
        AppLog.info(logTag, "refreshing location & thermostat widgets");
        MercuryApplication application = (MercuryApplication) context.getApplicationContext();

        // A null session stops the whole pass, thermostat widgets included, even though their
        // intents do not read from it.
        AppState state = application.peekSession();
        if (state == null) {
            AppLog.info(logTag, "state is null");
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName =
                new ComponentName(context, LocationWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        for (int id : appWidgetIds) {
            LocationWidgetPrefs prefs = new LocationWidgetPrefs(context, id);
            String locationId = prefs.getLocationId();
            if (locationId == null) {
                AppLog.info(logTag, "don't refresh phantom widget");
                continue;
            }
            // A location missing from the session is only logged, and that widget keeps its
            // current view.
            Location loc = state.getLocation(locationId);
            if (loc == null) {
                AppLog.info(logTag, "location is null");
            } else {
                AppLog.info(logTag, "refreshing location widget id: " + id);
                Intent targetIntent =
                        new Intent(context.getApplicationContext(), LocationWidgetService.class);
                targetIntent.setAction(WidgetAction.REFRESH.name());
                targetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
                // These extras are exactly what LocationWidgetService.refreshWidget reads; it
                // checks locationId against the widget's stored id before drawing.
                targetIntent.putExtra("locationId", loc.getId());
                targetIntent.putExtra("locationName", loc.getName());
                targetIntent.putExtra("away", loc.isAway());
                LocationWidgetService.start(context, targetIntent);
            }
        }

        componentName = new ComponentName(context, ThermostatWidgetProvider.class);
        int[] thermostatWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        for (int id : thermostatWidgetIds) {
            ThermostatWidgetPrefs prefs = new ThermostatWidgetPrefs(context, id);
            String uuid = prefs.getUuid();
            if (uuid == null) {
                AppLog.info(logTag, "don't refresh phantom widget");
                continue;
            }
            AppLog.info(logTag, "refreshing thermostat widget id: " + id);
            Intent targetIntent =
                    new Intent(context.getApplicationContext(), ThermostatWidgetService.class);
            targetIntent.setAction(WidgetAction.REFRESH.name());
            targetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
            // Thermostat widgets are sent only their stored uuid; no thermostat data from the
            // session is passed along.
            targetIntent.putExtra("uuid", uuid);
            ThermostatWidgetService.enqueue(context, targetIntent);
        }
    }
}
