/*
 * Builds a WifiNetwork from the typed name, the security type picked earlier and the typed
 * password, stores it on the session thermostat, then slides on to the join screen.
 */
package net.lanlatra.android.view.provisioning;

import android.content.Intent;
import android.view.View;

import net.lanlatra.android.model.WifiNetwork;

/**
 * Chooses the entered network for the thermostat and waits for it to join.
 */
public class ManualConnectClickListener implements View.OnClickListener {

    private final WifiManualEntryActivity activity;

    public ManualConnectClickListener(WifiManualEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // securityType is whatever SecurityTypeSelectListener last set on the activity; the name
        // is taken exactly as typed, so an empty field gives an empty name.
        WifiNetwork network = new WifiNetwork(activity.networkNameInput.getText().toString(), activity.securityType);
        network.setPassword(activity.passwordText.getText().toString());
        ProvisioningSession.getCurrentThermostat().setWifiNetwork(network);
        activity.startActivitySlideLeft(new Intent(activity, JoinNetworkActivity.class));
    }
}
