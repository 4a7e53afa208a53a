package net.lanlatra.android.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

/**
 * The location permission the geofences and the Wi-Fi scan need.
 */
public class PermissionUtil {

    /**
     * The request code getPermissionResult matches; an answer carrying any other code is UNKNOWN.
     */
    private static final int REQUEST_LOCATION = 7001;

    /**
     * True when the permission is held; otherwise asks for it, and the answer comes to the
     * activity's onRequestPermissionsResult.
     */
    public static boolean hasLocationPermission(Activity activity) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // The request is asynchronous, so false means "not yet", not "refused"; the caller waits
        // for onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION);
        return false;
    }

    public static PermissionResult getPermissionResult(int requestCode, int[] grantResults) {
        if (requestCode != REQUEST_LOCATION) {
            return PermissionResult.UNKNOWN;
        }
        // An empty grantResults counts as NOT_GRANTED, so a cancelled request reads as a refusal.
        return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED
                ? PermissionResult.GRANTED : PermissionResult.NOT_GRANTED;
    }
}
