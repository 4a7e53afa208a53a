package net.lanlatra.android.view.provisioning;

import android.content.Intent;
import android.view.View;

/**
 * The thermostat did not join the network: the connection failed.
 */
public class NotJoinedClickListener implements View.OnClickListener {

    private final JoinNetworkActivity activity;

    public NotJoinedClickListener(JoinNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A missed join is handled as a connection error; the join screen hands over to the error
        // screen.
        activity.finishWithResult(new Intent(activity, ConnectionErrorActivity.class));
    }
}
