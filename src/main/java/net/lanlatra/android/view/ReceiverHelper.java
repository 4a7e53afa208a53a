package net.lanlatra.android.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives the app's broadcasts of the actions added, for a screen while it is in the foreground
 * (registered in onResume, unregistered in onPause), and hands each to the screen's listeners.
 */
public class ReceiverHelper extends BroadcastReceiver {

    /** What a screen does with a broadcast it listens for. */
    public interface Listener {
        void onReceive(Context context, Intent intent);
    }

    private final Activity activity;
    /**
     * Actions added after register take effect only at the next register.
     */
    private final IntentFilter filter = new IntentFilter();
    private final List<Listener> listeners = new ArrayList<Listener>();

    public ReceiverHelper(Activity activity) {
        this.activity = activity;
    }

    public void addAction(String action) {
        filter.addAction(action);
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    /**
     * Replaces every listener added before.
     */
    public void setListener(Listener listener) {
        listeners.clear();
        listeners.add(listener);
    }

    /** Runs the task on the main thread once the screen's current work is done. */
    public void post(Runnable task) {
        // Always posts to the main thread, from whichever thread calls.
        new Handler(Looper.getMainLooper()).post(task);
    }

    public void register() {
        // Each register needs one unregister; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        activity.registerReceiver(this, filter);
    }

    public void unregister() {
        activity.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Listeners run in the order they were added, on the thread the broadcast is delivered on.
        for (Listener listener : listeners) {
            listener.onReceive(context, intent);
        }
    }
}
