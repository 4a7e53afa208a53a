package net.lanlatra.android.appwidget;

import android.view.View;

import net.lanlatra.android.view.BaseActivity;

/**
 * Opens the refresh interval picker (dialog 503) of a widget configuration screen.
 */
class IntervalRowClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    IntervalRowClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // 503 must match the id the configuration screen builds its interval dialog under.
        activity.showDialogSafely(503);
    }
}
