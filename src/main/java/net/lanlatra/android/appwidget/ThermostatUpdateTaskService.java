/*
 * Runs the periodic task registered by ThermostatWidgetProvider.scheduleUpdates and turns each run
 * into an UPDATE_ALL job for ThermostatWidgetService.
 */
package net.lanlatra.android.appwidget;

import android.content.Intent;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

import net.lanlatra.android.AppLog;

/**
 * {@link com.google.android.gms.gcm.GcmTaskService} to update thermostat app widgets.
 */
public class ThermostatUpdateTaskService extends GcmTaskService {

    private static final String logTag = ThermostatUpdateTaskService.class.getSimpleName();

    /**
     * The provider uses this tag both to schedule and to cancel, so both calls address the same
     * task.
     */
    static final String taskTag = "periodic_" + ThermostatUpdateTaskService.class.getSimpleName();

    @Override
    public int onRunTask(TaskParams taskParams) {
        AppLog.info(logTag, "Running thermostat update task");

        Intent targetIntent =
                new Intent(ThermostatUpdateTaskService.this, ThermostatWidgetService.class);
        targetIntent.setAction(WidgetAction.UPDATE_ALL.name());
        ThermostatWidgetService.enqueue(ThermostatUpdateTaskService.this, targetIntent);
        // Success is reported once the job is queued, not when the widgets finish updating.
        return GcmNetworkManager.RESULT_SUCCESS;
    }
}
