package net.lanlatra.android.geofence;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

/**
 * Runs on the main thread after a foreground transition: shows the result's message and tells
 * the open screens to redraw.
 */
public class WidgetRefreshTask implements Runnable {

    private final Context context;
    private final TransitionResult result;

    public WidgetRefreshTask(ForegroundTransitionHandler handler, Context context, TransitionResult result) {
        this.context = context;
        this.result = result;
    }

    @Override
    public void run() {
        // A Toast needs a thread with a looper, hence the main thread.
        if (result.message != null) {
            Toast.makeText(context, result.message, Toast.LENGTH_LONG).show();
        }
        // Sent every time, with or without a message. Receivers must match this exact action.
        context.sendBroadcast(new Intent("RadioThermostat.com.REFRESH_VIEW_BROADCAST_SIGNAL"));
    }
}
