/*
 * Click handler that reads the configure activity's shared thermostats field and leaves all the
 * work to the activity.
 */
package net.lanlatra.android.appwidget;

import android.view.View;

/**
 * Offers the loaded thermostats (dialog 502), or loads them first.
 */
class ThermostatRowClickListener implements View.OnClickListener {

    private final ThermostatWidgetConfigure activity;

    ThermostatRowClickListener(ThermostatWidgetConfigure activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Null, not empty, means not yet loaded, so an empty map still opens the dialog.
        if (activity.thermostats == null) {
            activity.loadThermostats();
        } else {
            activity.showDialogSafely(502);
        }
    }
}
