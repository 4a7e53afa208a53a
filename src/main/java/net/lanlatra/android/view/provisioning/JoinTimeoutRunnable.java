package net.lanlatra.android.view.provisioning;

import android.view.View;

/**
 * After the wait, the user can say that the thermostat did not join.
 */
public class JoinTimeoutRunnable implements Runnable {

    private final JoinNetworkActivity activity;

    public JoinTimeoutRunnable(JoinNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Only shows the button; deciding that the join failed is left to the user's click.
        activity.notJoinedButton.setVisibility(View.VISIBLE);
    }
}
