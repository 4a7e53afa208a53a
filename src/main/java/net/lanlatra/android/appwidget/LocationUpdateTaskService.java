/*
 * Runs the periodic task that LocationWidgetProvider schedules under periodicTaskTag. Each run
 * starts the location widget service with UPDATE_ALL and reports success at once, whatever the
 * update later does.
 */
package net.lanlatra.android.appwidget;

import android.content.Intent;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.TaskParams;

import net.lanlatra.android.AppLog;

public class LocationUpdateTaskService extends GcmTaskService {

    private static final String TAG = LocationUpdateTaskService.class.getSimpleName();

    /**
     * Must match the tag used for scheduling and cancelling in LocationWidgetProvider.
     */
    static final String periodicTaskTag = "periodic_" + LocationUpdateTaskService.class.getSimpleName();

    @Override
    public int onRunTask(TaskParams taskParams) {
        AppLog.log(TAG, "Running location update task");
        Intent intent = new Intent(this, LocationWidgetService.class);
        intent.setAction(WidgetAction.UPDATE_ALL.name());
        LocationWidgetService.start(this, intent);

        return GcmNetworkManager.RESULT_SUCCESS;
    }

}
