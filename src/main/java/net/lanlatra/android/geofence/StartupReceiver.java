/*
 * After a device reboot, registers a geofence again for each stored region by creating a
 * GeofenceRegistrar for every region. Broadcasts with any other action are only logged.
 */
package net.lanlatra.android.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.lanlatra.android.AppLog;

public class StartupReceiver extends BroadcastReceiver {

    private static final String TAG = StartupReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction() != null && intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)) {

            // getRegions is called once for the size check and again for the loop. An empty store
            // skips both the log and the loop.
            if (GeofenceManager.getRegions(context).size() > 0) {
                AppLog.debug(TAG, "Re-registering geofences after device reboot");

                for (MonitoredRegion region : GeofenceManager.getRegions(context).values()) {
                    new GeofenceRegistrar(context, region).register();
                }
            }
        } else {
            AppLog.debug(TAG, "Unexpected action: " + intent.getAction());
        }
    }
}
