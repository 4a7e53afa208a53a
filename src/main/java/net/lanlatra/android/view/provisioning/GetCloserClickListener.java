/*
 * Finishes the network-not-found screen with the slide-right transition, returning to the screen
 * beneath it without a result.
 */
package net.lanlatra.android.view.provisioning;

import android.view.View;

import net.lanlatra.android.view.BaseActivity;

/**
 * Back to the network list, which scans again.
 */
public class GetCloserClickListener implements View.OnClickListener {

    private final WifiNetworkNotFoundActivity activity;

    public GetCloserClickListener(WifiNetworkNotFoundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        BaseActivity.finishWithSlideRight(activity);
    }
}
