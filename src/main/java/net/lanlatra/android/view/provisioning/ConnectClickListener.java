package net.lanlatra.android.view.provisioning;

import android.content.Intent;
import android.view.View;

/**
 * Gives the chosen network its password and waits for the thermostat to join.
 */
public class ConnectClickListener implements View.OnClickListener {

    private final WifiNetworkConfigurationActivity activity;

    public ConnectClickListener(WifiNetworkConfigurationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The password is stored on the chosen network before the join screen starts; an empty
        // field stores an empty string.
        activity.network.setPassword(activity.passwordText.getText().toString());
        activity.startActivitySlideLeft(new Intent(activity, JoinNetworkActivity.class));
    }
}
