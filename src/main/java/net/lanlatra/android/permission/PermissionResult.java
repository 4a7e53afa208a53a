package net.lanlatra.android.permission;

/**
 * The answer to the app's location permission request; UNKNOWN for the answer to another request.
 */
public enum PermissionResult {
    /**
     * UNKNOWN lets a caller ignore answers to requests this class did not make.
     */
    GRANTED, NOT_GRANTED, UNKNOWN
}
