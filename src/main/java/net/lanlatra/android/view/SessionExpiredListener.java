package net.lanlatra.android.view;

import android.content.Context;
import android.content.Intent;

/**
 * An auth-exception broadcast closes the add-device screen with the sign-out result.
 */
public class SessionExpiredListener implements ReceiverHelper.Listener {

    private final AddDeviceActivity activity;

    public SessionExpiredListener(AddDeviceActivity activity) {
        this.activity = activity;
    }

    /**
     * Passes the broadcast intent on unchanged to the activity given at construction.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        activity.handleAuthException(intent);
    }
}
