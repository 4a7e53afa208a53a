/*
 * Tap on a scanned network: the WifiNetwork at that row is stored on the thermostat the list
 * activity holds, then the network configuration screen slides in.
 */
package net.lanlatra.android.view.provisioning;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Chooses the clicked network for the thermostat.
 */
public class WifiItemClickListener implements AdapterView.OnItemClickListener {

    private final SelectWifiActivity activity;

    public WifiItemClickListener(SelectWifiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.thermostat.setWifiNetwork(activity.wifiAdapter.getItem(position));
        activity.startActivitySlideLeft(new Intent(activity, WifiNetworkConfigurationActivity.class));
    }
}
