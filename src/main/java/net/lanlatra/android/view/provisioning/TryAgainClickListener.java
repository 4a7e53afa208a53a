/*
 * Retry button on the connection error screen: it finishes the error screen with a result intent
 * for ConnectToThermostatWifiActivity and leaves the session thermostat and its chosen network as
 * they are.
 */
package net.lanlatra.android.view.provisioning;

import android.content.Intent;
import android.view.View;

/**
 * Starts again from joining the thermostat's Wi-Fi network.
 */
public class TryAgainClickListener implements View.OnClickListener {

    private final ConnectionErrorActivity activity;

    public TryAgainClickListener(ConnectionErrorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finishWithResult(new Intent(activity, ConnectToThermostatWifiActivity.class));
    }
}
