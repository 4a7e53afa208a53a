/*
 * Owns the periodic update schedule for thermostat widgets. It is called from onEnabled, from a
 * USER_PRESENT broadcast when the last update is older than the stored interval, and from
 * LocationWidgetService's away toggle. scheduleUpdates registers a persisted GCM periodic task and
 * queues an immediate UPDATE_ALL, but only when an interval is set and a configured thermostat
 * widget exists. onDeleted clears each removed widget's prefs and cancels the task once no
 * configured widget remains.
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

public class ThermostatWidgetProvider extends AppWidgetProvider {

    private static final String logTag = ThermostatWidgetProvider.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLog.info(logTag, "onReceive: " + intent);

        if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {

            AppData appData = new AppData(context);
            long lastUpdate = appData.getLastUpdateTime();
            int interval = appData.getUpdateInterval(0);

            // Both values are in milliseconds. With an interval of 900000 and a last update 20
            // minutes ago, 1200000 ≥ 900000, so updates are rescheduled on unlock.
            if (interval > 0 && interval <= (System.currentTimeMillis() - lastUpdate)) {
                scheduleUpdates(context, AppWidgetManager.getInstance(context));
            }
        }
        // super still runs, so the standard widget callbacks such as onEnabled and onDeleted keep
        // firing.
        super.onReceive(context, intent);
    }

    /**
     * Schedules the periodic update task when the first thermostat widget is added.
     */
    @Override
    public void onEnabled(Context context) {
        AppLog.info(logTag, "enabling thermostat widgets");
        scheduleUpdates(context, AppWidgetManager.getInstance(context));
    }

    public static void scheduleUpdates(Context context, AppWidgetManager appWidgetManager) {
        AppLog.info(logTag, "resetting update timer");
        GcmNetworkManager gcmNetworkManager = GcmNetworkManager.getInstance(context);
        // A zero interval, the default when none is stored, leaves periodic updates unscheduled.
        int interval = new AppData(context).getUpdateInterval(0);
        if (interval > 0 && hasWidgets(context)) {
            AppLog.info(logTag, "scheduling update task at interval: " + interval);
            // The interval is stored in milliseconds while setPeriod takes seconds, so 900000
            // becomes 900. setUpdateCurrent replaces an existing task with this tag instead of
            // adding another.
            PeriodicTask task = new PeriodicTask.Builder()
                    .setService(ThermostatUpdateTaskService.class).setTag(ThermostatUpdateTaskService.taskTag)
                    .setRequiredNetwork(Task.NETWORK_STATE_CONNECTED)
                    .setPeriod(interval / 1000).setPersisted(true)
                    .setUpdateCurrent(true).build();
            gcmNetworkManager.schedule(task);
            requestUpdate(context);
        }
    }

    private static void requestUpdate(Context context) {
        Intent targetIntent =
                new Intent(context, ThermostatWidgetService.class);
        targetIntent.setAction(WidgetAction.UPDATE_ALL.name());
        ThermostatWidgetService.enqueue(context, targetIntent);
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        for (int id : appWidgetIds) {
            AppLog.info(logTag, "deleting prefs for widget id: " + id);
            // Clearing prefs first means the hasWidgets check below no longer counts the deleted
            // widgets.
            ThermostatWidgetPrefs prefs = new ThermostatWidgetPrefs(context, id);
            prefs.clear();
        }

        if (!hasWidgets(context)) {
            AppLog.info(logTag, "cancelling update task, no more widgets");
            GcmNetworkManager.getInstance(context).cancelTask(ThermostatUpdateTaskService.taskTag,
                    ThermostatUpdateTaskService.class);
        }
    }

    /**
     * Only widgets with a stored uuid count, so a widget placed but never configured does not keep
     * the task alive.
     */
    private static boolean hasWidgets(Context context) {
        AppWidgetManager awmgr = AppWidgetManager.getInstance(context);
        ComponentName cn =
                new ComponentName(context, ThermostatWidgetProvider.class);
        int[] appWidgetIds = awmgr.getAppWidgetIds(cn);
        for (int id : appWidgetIds) {
            ThermostatWidgetPrefs wp = new ThermostatWidgetPrefs(context, id);
            String uuid = wp.getUuid();
            if (uuid != null) {
                return true;
            }
        }
        return false;
    }
}
