/*
 * Ends a location load when the user cancels its progress dialog, so a late result never reaches
 * the screen.
 */
package net.lanlatra.android.appwidget;

import android.content.DialogInterface;

/**
 * Stops loading the locations when their progress dialog is cancelled.
 */
class CancelDialogListener implements DialogInterface.OnCancelListener {

    private final LocationWidgetConfigure activity;

    CancelDialogListener(LocationWidgetConfigure activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // detach comes before cancel, so if the background read has already finished,
        // onPostExecute still finds a null activity and returns without touching the screen.
        if (activity.locationsTask != null) {
            activity.locationsTask.detach();
            activity.locationsTask.cancel(true);
            // Clearing the field marks that no load is running on this screen.
            activity.locationsTask = null;
        }
    }
}
