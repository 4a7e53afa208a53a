package net.lanlatra.android.view.provisioning;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import net.lanlatra.android.view.BaseActivity;

/**
 * Without location access no Wi-Fi scan can run: the activity showing the dialog closes.
 */
public class PermissionDeniedListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public PermissionDeniedListener(Context context, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closes whatever activity was passed in, which need not be a BaseActivity itself.
        BaseActivity.finishWithSlideRight(activity);
    }
}
