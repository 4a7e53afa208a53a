package net.lanlatra.android.view;

import android.view.View;

/**
 * The header's cancel leaves the add-device flow for the location screen.
 */
public class HeaderCancelClickListener implements View.OnClickListener {

    private final AddDeviceActivity activity;

    public HeaderCancelClickListener(AddDeviceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Leaves the whole flow, not just the current step.
        activity.goToLocation();
    }
}
