/*
 * Launches the system Wi-Fi settings screen through Settings.ACTION_WIFI_SETTINGS; the checking
 * activity is not finished, so Back returns to it.
 */
package net.lanlatra.android.view.provisioning;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * Opens the phone's Wi-Fi settings to join the network.
 */
public class CheckWifiSettingsListener implements View.OnClickListener {

    private final CheckWifiConnectionActivity activity;

    public CheckWifiSettingsListener(CheckWifiConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
    }
}
