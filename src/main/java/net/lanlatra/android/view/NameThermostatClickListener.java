package net.lanlatra.android.view;

import android.content.Intent;
import android.view.View;

/**
 * Opens the rename screen for the new thermostat; its result continues the set-up chain.
 */
public class NameThermostatClickListener implements View.OnClickListener {

    private final AddDeviceResultView activity;

    public NameThermostatClickListener(AddDeviceResultView activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RenameView.class);
        intent.putExtra("uuid", activity.uuid);
        // The activity's result handling must check this same request code to continue the chain.
        activity.startActivityForResultSlideLeft(intent, 6173);
    }
}
