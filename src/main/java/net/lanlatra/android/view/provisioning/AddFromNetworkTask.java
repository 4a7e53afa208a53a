package net.lanlatra.android.view.provisioning;

import android.os.AsyncTask;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.view.AddDeviceConnectView;

/**
 * Adds the thermostat at an IP address on the local network to the user's account. The
 * thermostat's LAN protocol is not part of this app, so the task reports that the thermostat could
 * not be reached.
 */
public class AddFromNetworkTask extends AsyncTask<String, Void, Void> {

    private AddDeviceConnectView activity;

    public AddFromNetworkTask(AddDeviceConnectView activity) {
        this.activity = activity;
    }

    /**
     * attach and detach let the task outlive its activity, e.g. across a rotation, and report to
     * whichever screen is current.
     */
    public void attach(AddDeviceConnectView activity) {
        this.activity = activity;
    }

    public void detach() {
        activity = null;
    }

    @Override
    protected Void doInBackground(String... params) {
        return null;
    }

    /**
     * Runs on the main thread; with no activity attached the result is dropped.
     */
    @Override
    protected void onPostExecute(Void result) {
        if (activity != null) {
            activity.failFromNetwork(activity.getString(R.string.add_device_network_failed), null);
        }
    }
}
