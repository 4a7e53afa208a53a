package net.lanlatra.android.view;

import android.content.Context;
import android.content.Intent;

/**
 * Finishes a map screen with the sign-out result on an auth exception.
 */
public class MapActivityListener implements ReceiverHelper.Listener {
    private final BaseMapActivity activity;

    public MapActivityListener(BaseMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every other action is ignored; the action must match the broadcast exactly.
        if ("RadioThermostat.com.AUTH_EXCEPTION_BROADCAST_SIGNAL".equals(intent.getAction())) {
            BroadcastReceiverActivity.finishWithAuthError(activity, intent);
        }
    }
}
