/*
 * Tapping the location row shows the picker when locations are loaded, and otherwise starts a load
 * that shows the picker when it ends.
 */
package net.lanlatra.android.appwidget;

import android.view.View;

/**
 * Offers the loaded locations (dialog 502), or loads them first.
 */
class LocationRowListener implements View.OnClickListener {

    private final LocationWidgetConfigure activity;

    LocationRowListener(LocationWidgetConfigure activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // LoadLocationsTask sets locations only for a non-empty result, so after a failed or empty
        // load a tap reads the list again.
        if (activity.locations == null) {
            activity.fetchLocations();
        } else {
            activity.showDialogSafely(502);
        }
    }
}
