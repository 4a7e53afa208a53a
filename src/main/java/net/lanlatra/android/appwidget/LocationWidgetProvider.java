/*
 * Keeps location widgets updated. It schedules a periodic task that needs a network connection and
 * refreshes every widget, cancels that task when no configured widget is left, and forwards
 * SET_AWAY and END_AWAY broadcasts to the widget service. scheduleUpdates is the one place the
 * task is scheduled, and it also asks for an immediate refresh. It runs when widgets are first
 * enabled and when the user unlocks the device after the interval has passed.
 */
package net.lanlatra.android.appwidget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.Task;

import net.lanlatra.android.AppData;
import net.lanlatra.android.AppLog;

public class LocationWidgetProvider extends AppWidgetProvider {

    private static final String TAG = LocationWidgetProvider.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.log(TAG, "onReceive: " + intent);

        if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
            // We should kick off an update if necessary.
            AppData prefs = new AppData(context);
            long lastRefresh = prefs.getLastUpdateTime();
            int refreshMillis = prefs.getUpdateInterval(0);
            // An interval of 0 means updates are off. For example, an interval of 900000 with the
            // last update 1200000 earlier passes, since 900000 <= 1200000. A last update 600000
            // earlier would not.
            if (refreshMillis > 0 && refreshMillis <= System.currentTimeMillis() - lastRefresh) {
                // Updates allowed and interval has passed
                AppWidgetManager manager = AppWidgetManager.getInstance(context);
                scheduleUpdates(context, manager);
            }
        } else if (WidgetAction.SET_AWAY.name().equals(intent.getAction()) ||
                WidgetAction.END_AWAY.name().equals(intent.getAction())) {
            // Away actions are forwarded only when they carry extras, which are copied onto the
            // service intent.
            if (intent.getExtras() != null) {
                Intent isIntent = new Intent(context, LocationWidgetService.class);
                isIntent.setAction(intent.getAction());
                isIntent.putExtras(intent.getExtras());
                LocationWidgetService.start(context, isIntent);
            }
        }
        // Called for every intent so the base class still dispatches the standard widget callbacks
        // such as onEnabled and onDeleted.
        super.onReceive(context, intent);
    }

    @Override
    public void onEnabled(Context context) {
        AppLog.log(TAG, "enabling location widgets");
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        scheduleUpdates(context, manager);
    }

    public static void scheduleUpdates(Context context, AppWidgetManager manager) {
        AppLog.log(TAG, "resetting update timer");
        GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(context);
        AppData prefs = new AppData(context);

        int interval = prefs.getUpdateInterval(0);
        // Nothing is scheduled, and no earlier task is cancelled, when the interval is 0 or no
        // widget has a stored location id.
        if (interval > 0 && hasWidgets(context)) {
            AppLog.log(TAG, "scheduling update task at interval: " + interval);
            // The stored interval is in milliseconds and the period is in seconds, so 900000
            // becomes 900. setUpdateCurrent replaces a task already scheduled under the same tag,
            // and setPersisted keeps it across reboots.
            PeriodicTask.Builder builder = new PeriodicTask.Builder()
                    .setService(LocationUpdateTaskService.class)
                    .setTag(LocationUpdateTaskService.periodicTaskTag)
                    .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                    .setPeriod(interval / 1000)
                    .setPersisted(true)
                    .setUpdateCurrent(true);
            gcmNetworkManager.schedule(builder.build());

            // Request update now
            requestUpdateAll(context);
        }
    }

    private static void requestUpdateAll(Context context) {
        Intent intent = new Intent(context, LocationWidgetService.class);
        intent.setAction(WidgetAction.UPDATE_ALL.name());
        LocationWidgetService.start(context, intent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // Prefs are cleared before the check below, which counts only widgets whose prefs still
        // hold a location id.
        for (int id : appWidgetIds) {
            AppLog.log(TAG, "deleting prefs for widget id: " + id);
            LocationWidgetPrefs widgetPrefs = new LocationWidgetPrefs(context, id);
            widgetPrefs.clear();
        }

        if (!hasWidgets(context)) {
            AppLog.log(TAG, "cancelling update task, no more widgets");
            GcmNetworkManager.getInstance(context)
                    .cancelTask(LocationUpdateTaskService.periodicTaskTag, LocationUpdateTaskService.class);
        }
    }

    /**
     * True if at least one widget of this provider has a stored location id. Widgets without one
     * don't count.
     */
    private static boolean hasWidgets(Context context) {
        boolean hasWidgets = false;
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        ComponentName widgetComponent = new ComponentName(context, LocationWidgetProvider.class);
        for (int id : manager.getAppWidgetIds(widgetComponent)) {
            LocationWidgetPrefs widgetPrefs = new LocationWidgetPrefs(context, id);
            if (widgetPrefs.getLocationId() != null) {
                hasWidgets = true;
                break;
            }
        }

        return hasWidgets;
    }
}
