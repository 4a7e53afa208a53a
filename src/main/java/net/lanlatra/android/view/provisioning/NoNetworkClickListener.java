/*
 * Button handler on the scanned Wi-Fi list: it slides forward to the network-not-found screen
 * without storing any network on the thermostat.
 */
package net.lanlatra.android.view.provisioning;

import android.content.Intent;
import android.view.View;

/**
 * The wanted network is not in the list.
 */
public class NoNetworkClickListener implements View.OnClickListener {

    private final SelectWifiActivity activity;

    public NoNetworkClickListener(SelectWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivitySlideLeft(new Intent(activity, WifiNetworkNotFoundActivity.class));
    }
}
