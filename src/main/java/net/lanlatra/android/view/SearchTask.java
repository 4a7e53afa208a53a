package net.lanlatra.android.view;

import android.os.AsyncTask;

/**
 * Searches the local network for thermostats while the searching dialog shows. The thermostat's
 * LAN protocol is not part of this app, so no thermostat answers and the no-results dialog
 * follows.
 */
public class SearchTask extends AsyncTask<Void, Void, Void> {

    /**
     * Not final: attach and detach let the task outlive one activity instance.
     */
    private AddDeviceSearchingActivity activity;

    public SearchTask(AddDeviceSearchingActivity activity) {
        this.activity = activity;
    }

    public void attach(AddDeviceSearchingActivity activity) {
        this.activity = activity;
    }

    public void detach() {
        activity = null;
    }

    @Override
    protected void onPreExecute() {
        // 500 and 501 must match the dialog ids the activity creates.
        activity.showDialogSafely(500);
    }

    @Override
    protected Void doInBackground(Void... params) {
        // Nothing is searched, so the task finishes at once.
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // A detached task shows no dialog; an attached one swaps the searching dialog for the
        // no-results one.
        if (activity != null) {
            activity.removeDialog(500);
            activity.showDialogSafely(501);
        }
    }
}
