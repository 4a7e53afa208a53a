/*
 * Ends a thermostat load when the user cancels its progress dialog.
 */
package net.lanlatra.android.appwidget;

import android.content.DialogInterface;

/**
 * Stops loading the thermostats when their progress dialog is cancelled.
 */
class CancelListener implements DialogInterface.OnCancelListener {

    private final ThermostatWidgetConfigure activity;

    CancelListener(ThermostatWidgetConfigure activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.loader != null) {
            // The task's own cancel clears its activity before cancelling, so onPostExecute
            // returns without using the screen.
            activity.loader.cancel();
            activity.loader = null;
        }
    }
}
