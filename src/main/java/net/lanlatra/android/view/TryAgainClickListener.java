package net.lanlatra.android.view;

import android.content.Intent;
import android.view.View;

/**
 * Tries to connect to the same thermostat again; after a failed provisioning the thermostats on
 * the network are searched again instead.
 */
public class TryAgainClickListener implements View.OnClickListener {

    private final AddDeviceResultFailureView activity;

    public TryAgainClickListener(AddDeviceResultFailureView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.fromLocationView) {
            // An AsyncTask runs only once, so every try needs a new task; keeping it in
            // searchState lets the activity reach the running search.
            activity.searchState = new SearchTask(activity);
            activity.searchState.execute();
        } else {
            Intent intent = new Intent(activity, AddDeviceConnectView.class);
            intent.putExtra("name", activity.thermostatName);
            intent.putExtra("uuid", activity.uuid);
            intent.putExtra("fromThermostatView", activity.fromThermostatView);
            // The extras let the connect screen try the same thermostat again by name and uuid.
            activity.finishWithResult(intent);
        }
    }
}
