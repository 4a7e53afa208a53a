package net.lanlatra.android.view.provisioning;

import android.os.AsyncTask;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.view.AddDeviceConnectView;

/**
 * Registers the thermostat on the local network for the user's account. The thermostat's LAN
 * protocol is not part of this app, so the task reports that provisioning failed.
 */
public class ProvisioningTask extends AsyncTask<String, Void, Void> {

    private AddDeviceConnectView activity;

    public ProvisioningTask(AddDeviceConnectView activity) {
        this.activity = activity;
    }

    /**
     * Attach again after the activity is recreated, and detach when it goes away, so the result
     * reaches the live screen.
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
     * Runs on the main thread; a detached task drops its result.
     */
    @Override
    protected void onPostExecute(Void result) {
        if (activity != null) {
            activity.failProvisioning(activity.getString(R.string.add_device_provisioning_failed));
        }
    }
}
