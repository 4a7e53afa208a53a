/*
 * Turns a tap in the location picker into the screen's selected location id and name, then redraws
 * the screen.
 */
package net.lanlatra.android.appwidget;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Takes the location picked in dialog 502, whose items are the sorted location names.
 */
class LocationSelectListener implements DialogInterface.OnClickListener {

    private final LocationWidgetConfigure activity;

    LocationSelectListener(LocationWidgetConfigure activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The sort must match the order of the dialog's items, because which is a position in that
        // list. For example, Home and Cabin sort to Cabin at 0 and Home at 1.
        List<String> names = new ArrayList<>(activity.locations.keySet());
        Collections.sort(names);
        activity.selectedLocationName = names.get(which);
        // The map is keyed by name, so the picked name gives back its location and that location's
        // id.
        activity.selectedLocationId = activity.locations.get(activity.selectedLocationName).getId();
        activity.refreshViews();
    }
}
