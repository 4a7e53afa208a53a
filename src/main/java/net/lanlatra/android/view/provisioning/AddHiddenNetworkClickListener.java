/*
 * Opens WifiManualEntryActivity from the network-not-found screen, with the slide-left transition,
 * for a network that the scan did not list.
 */
package net.lanlatra.android.view.provisioning;

import android.content.Intent;
import android.view.View;

/**
 * Enters a hidden network by hand.
 */
public class AddHiddenNetworkClickListener implements View.OnClickListener {

    private final WifiNetworkNotFoundActivity activity;

    public AddHiddenNetworkClickListener(WifiNetworkNotFoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivitySlideLeft(new Intent(activity, WifiManualEntryActivity.class));
    }
}
