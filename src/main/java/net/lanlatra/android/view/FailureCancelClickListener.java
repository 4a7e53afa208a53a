package net.lanlatra.android.view;

import android.view.View;

/**
 * Cancel after a failure: back to the thermostat when reconnecting it, else to the location.
 */
public class FailureCancelClickListener implements View.OnClickListener {

    private final AddDeviceResultFailureView activity;

    public FailureCancelClickListener(AddDeviceResultFailureView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Set when the failed flow started from a thermostat's screen.
        if (activity.fromThermostatView) {
            BaseActivity.finishWithSlideRight(activity);
        } else {
            activity.goToLocation();
        }
    }
}
