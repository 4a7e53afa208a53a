/*
 * Button on the manual entry screen that passes dialog id 0 to the framework's managed
 * Activity.showDialog, so the activity's dialog creation for that id decides what appears.
 */
package net.lanlatra.android.view.provisioning;

import android.view.View;

/**
 * Opens the security type picker.
 */
public class SecurityTypeClickListener implements View.OnClickListener {

    private final WifiManualEntryActivity activity;

    public SecurityTypeClickListener(WifiManualEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDialog(0);
    }
}
