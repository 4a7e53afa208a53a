/*
 * Runs the app's background refresh on the Google Play Services GCM task scheduler. startPolling
 * and startPollingWith schedule work at most once per session, using the session's pollingStarted
 * flag as the guard. On each run, onRunTask asks the application for a data refresh and a location
 * refresh. A run that was fired immediately or that asked for IPs hands over to the plain periodic
 * task. A run that finds no session or a zero pollingCount cancels polling and clears the flag, so
 * polling can be started again.
 */
package net.lanlatra.android.services;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.gcm.GcmNetworkManager;
import com.google.android.gms.gcm.GcmTaskService;
import com.google.android.gms.gcm.OneoffTask;
import com.google.android.gms.gcm.PeriodicTask;
import com.google.android.gms.gcm.TaskParams;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.AppState;
import net.lanlatra.android.MercuryApplication;

public class PollingService extends GcmTaskService {
    private static final String TAG = PollingService.class.getSimpleName();

    /**
     * These tags name the tasks to the scheduler; stopPolling cancels by the periodic tag.
     */
    static final String PERIODIC_TAG = "periodic_" + PollingService.class.getSimpleName();
    static final String ONEOFF_TAG = "oneoff_" + PollingService.class.getSimpleName();

    static public void startPolling(Context context) {
        startPollingWith(context, false, false);
    }

    /**
     * With no session nothing is scheduled. With pollingStarted already true the call is ignored,
     * so calling startPolling twice schedules a single task until stopPolling resets the flag.
     */
    static public void startPollingWith(Context context, boolean fireImmediately, boolean getIps) {
        AppState session = ((MercuryApplication)context.getApplicationContext()).peekSession();
        if (session != null && !session.pollingStarted) {
            session.pollingStarted = true;
            schedulePolling(context, fireImmediately, getIps);
        }
    }

    private static void schedulePolling(Context context, boolean fireImmediately, boolean getIps) {
        AppLog.log(TAG, "Starting polling service");
        GcmNetworkManager mGcmNetworkManager = GcmNetworkManager.getInstance(context);
        Bundle taskExtras = new Bundle();
        // Both flags travel with the task so onRunTask can read them back from TaskParams.
        taskExtras.putBoolean("fireImmediately", fireImmediately);
        taskExtras.putBoolean("getIps", getIps);


        // A one-off task with an execution window of zero to one second runs almost at once.
        // Otherwise a persisted periodic task runs every 60 seconds; update-current makes
        // rescheduling under the same tag replace the existing task rather than add another.
        if (fireImmediately) {
            OneoffTask oneoffTask =
                    new OneoffTask.Builder()
                            .setService(PollingService.class)
                            .setTag(ONEOFF_TAG)
                            .setRequiredNetwork(0)
                            .setExecutionWindow(0, 1)
                            .setExtras(taskExtras)
                            .build();
            mGcmNetworkManager.schedule(oneoffTask);
        } else {
            PeriodicTask periodicTask =
                    new PeriodicTask.Builder()
                            .setService(PollingService.class)
                            .setTag(PollingService.PERIODIC_TAG)
                            .setRequiredNetwork(0)
                            .setPeriod(60)
                            .setPersisted(true)
                            .setUpdateCurrent(true)
                            .setExtras(taskExtras)
                            .build();
            mGcmNetworkManager.schedule(periodicTask);
        }
    }

    static public void stopPolling(Context context) {
        AppLog.log(TAG, "Stopping polling service");
        GcmNetworkManager mGcmNetworkManager = GcmNetworkManager.getInstance(context);
        // Only the periodic tag is cancelled here; a scheduled one-off task is not touched by this
        // call.
        mGcmNetworkManager.cancelTask(PollingService.PERIODIC_TAG, PollingService.class);
        AppState session = ((MercuryApplication)context.getApplicationContext()).peekSession();
        if (session != null) {
            session.pollingStarted = false;
        }
    }

    @Override
    public int onRunTask(TaskParams taskParams) {
        AppLog.log(TAG, "Running polling task");
        Bundle extras;

        // Extras can be absent, so an empty Bundle is used and both flags default to false.
        if (taskParams.getExtras() != null) {
            extras = taskParams.getExtras();
        } else {
            extras = new Bundle();
        }

        boolean getIps = extras.getBoolean("getIps", false);
        boolean fireImmediately = extras.getBoolean("fireImmediately", false);

        MercuryApplication application = (MercuryApplication)getApplicationContext();
        AppState session = application.peekSession();
        // A pollingCount above zero keeps polling alive; zero or a missing session ends it from
        // inside the task.
        if (session != null && session.pollingCount > 0) {
            application.requestUpdate(getIps);
            application.requestLocationUpdate(false);

            // schedulePolling is called directly because the flag is already set. For example,
            // startPollingWith(ctx, true, true) gives a one-off run that calls requestUpdate(true)
            // and then schedules the periodic task with both flags false.
            if (getIps || fireImmediately) {
                schedulePolling(this, false, false);
            }
        } else {
            stopPolling(this);
        }
        // Success is reported even when polling was stopped, so the scheduler treats this run as
        // done.
        return GcmNetworkManager.RESULT_SUCCESS;
    }
}
