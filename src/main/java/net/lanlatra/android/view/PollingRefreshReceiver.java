package net.lanlatra.android.view;

import android.content.Context;
import android.content.Intent;

/**
 * Refreshes a polling screen when new data is broadcast, and signs it out on an auth exception.
 */
public class PollingRefreshReceiver implements ReceiverHelper.Listener {
    private final PollingActivity activity;

    public PollingRefreshReceiver(PollingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action refreshes the screen.
        if ("RadioThermostat.com.AUTH_EXCEPTION_BROADCAST_SIGNAL".equals(intent.getAction())) {
            activity.handleAuthException(intent);
        } else {
            activity.refreshView();
        }
    }
}
