/*
 * Turns a dialog choice into a thermostat by storing its name and uuid on the activity, which then
 * redraws.
 */
package net.lanlatra.android.appwidget;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Takes the thermostat picked in dialog 502, whose items are the sorted thermostat names.
 */
class ThermostatSelectListener implements DialogInterface.OnClickListener {

    private final ThermostatWidgetConfigure activity;

    ThermostatSelectListener(ThermostatWidgetConfigure activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Sorting again gives the dialog's item order, so for names {Den, Attic} the choice 1
        // picks Den.
        List<String> names = new ArrayList<>(activity.thermostats.keySet());
        Collections.sort(names);
        activity.selectedName = names.get(which);
        activity.selectedUuid = activity.thermostats.get(activity.selectedName).getUUID();
        // Runs after both fields are set, so the views read the new pick.
        activity.refreshViews();
    }
}
