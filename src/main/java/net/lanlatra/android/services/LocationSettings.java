package net.lanlatra.android.services;

import android.content.Context;
import android.location.LocationManager;

/**
 * Whether the phone's location services are on, which Wi-Fi scans need from API level 21.
 */
public final class LocationSettings {

    /**
     * Static methods only; no instances.
     */
    private LocationSettings() {
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager locationManager =
                (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either the GPS or the network provider being on counts as location enabled.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
