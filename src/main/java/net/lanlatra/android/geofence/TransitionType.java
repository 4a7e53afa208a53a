package net.lanlatra.android.geofence;

/**
 * What the server did with a posted proximity state.
 */
public enum TransitionType {
    STARTED_AWAY, STILL_HOME, NO_CHANGE, DR_EVENT
}
