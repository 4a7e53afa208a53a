package com.privomex.xivley.util2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.location.LocationManagerCompat;

import com.privomex.xivley.LuxApp;

/**
 * Location permission and location service checks for geofencing. Request code 1 asks for fine
 * location alone, request code 2 for fine and background location (Android 10 and up; from Android
 * 11 one at a time), the codes the screens' onRequestPermissionsResult tell apart.
 */
public class LocationPermissions {

    public static boolean hasFineLocationPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Fine location, and from Android 10 background location too, which geofences need to fire
     * while the app is closed.
     */
    public static boolean hasAllLocationPermissions(Context context) {
        if (!hasFineLocationPermission(context)) {
            return false;
        }
        // Below Android 10 there is no separate background permission, so fine location alone is
        // enough.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.Q
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Whether the phone's location service is switched on.
     */
    public static boolean isLocationAvailable(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return LocationManagerCompat.isLocationEnabled(locationManager);
    }

    public static boolean isLocationServiceEnabled() {
        // Uses the application context, so it can be called without an activity.
        return isLocationAvailable(LuxApp.getAppContext());
    }

    public static boolean hasFineLocationAndService(Context context) {
        return hasFineLocationPermission(context) && isLocationAvailable(context);
    }

    public static void requestFineLocation(Activity activity) {
        // Request code 1 is fine location alone, as the screens' result handlers expect.
        ActivityCompat.requestPermissions(activity,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
    }

    public static void requestBackgroundLocation(Activity activity) {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // Android 11 and up: foreground first, then background in its own request.
            permissions = new String[]{hasFineLocationPermission(activity)
                    ? Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    : Manifest.permission.ACCESS_FINE_LOCATION};
        } else {
            permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION};
        }
        // Request code 2 marks the background flow in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, permissions, 2);
    }
}
