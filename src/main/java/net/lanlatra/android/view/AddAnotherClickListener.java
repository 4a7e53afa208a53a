/*
 * Starts a fresh network search for another thermostat from the searching screen.
 */
package net.lanlatra.android.view;

import android.view.View;

/**
 * Searches the network for another thermostat to add.
 */
public class AddAnotherClickListener implements View.OnClickListener {

    private final AddDeviceSearchingActivity activity;

    public AddAnotherClickListener(AddDeviceSearchingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // A new SearchTask is made on each click and stored in the activity's searchState before
        // execute, since an AsyncTask can run only once.
        activity.searchState = new SearchTask(activity);
        activity.searchState.execute();
    }
}
