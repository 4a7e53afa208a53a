/*
 * Acts as a dialog button listener that dismisses the dialog and then finishes the Wi-Fi
 * connection screen with the slide-right transition, whichever button was pressed.
 */
package net.lanlatra.android.view.provisioning;

import android.content.DialogInterface;

import net.lanlatra.android.view.BaseActivity;

/**
 * Leaves the screen from its error and cancel buttons.
 */
public class ErrorDialogListener implements DialogInterface.OnClickListener {

    private final ConnectToThermostatWifiActivity activity;

    public ErrorDialogListener(ConnectToThermostatWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        BaseActivity.finishWithSlideRight(activity);
    }
}
