package net.lanlatra.android.view.provisioning;

import android.view.View;

/**
 * The user saw the thermostat join the network.
 */
public class JoinedClickListener implements View.OnClickListener {

    private final JoinNetworkActivity activity;

    public JoinedClickListener(JoinNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // What follows a join is left to the activity's onJoined.
        activity.onJoined();
    }
}
