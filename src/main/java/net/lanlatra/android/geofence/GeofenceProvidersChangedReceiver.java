/*
 * Disables every stored geofence region when location providers change and either the GPS provider
 * or the network provider is now off. Turning a provider back on does not re-enable any region
 * here. A broadcast with any other action is only logged.
 */
package net.lanlatra.android.geofence;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;

import net.lanlatra.android.AppLog;

public class GeofenceProvidersChangedReceiver extends BroadcastReceiver {

    private static final String TAG = GeofenceProvidersChangedReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent.getAction() != null && intent.getAction().equals("android.intent.action.PROVIDER_CHANGED")) {
            // A null LocationManager leaves all regions untouched.
            LocationManager locations = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            if (locations != null) {
                // Because the two checks are joined by OR, one disabled provider is enough to
                // disable all regions.
                if (!locations.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                    !locations.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {

                    for (MonitoredRegion region : GeofenceManager.getRegions(context).values()) {
                        GeofenceManager.disableRegion(context, region);
                    }
                }
            }
        } else {
            AppLog.debug(TAG, "Unexpected action: " + intent.getAction());
        }
    }
}
