/*
 * Dialog button handler for the location-required prompt: whatever its which value, the button
 * sends the user to the app settings through the activity.
 */
package net.lanlatra.android.view.provisioning;

import android.content.DialogInterface;

/**
 * Opens the app's settings, where location access is granted.
 */
public class LocationRequiredListener implements DialogInterface.OnClickListener {

    private final ConnectToThermostatWifiActivity activity;

    public LocationRequiredListener(ConnectToThermostatWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.openAppSettings();
    }
}
