package net.lanlatra.android.services;

/**
 * Thrown when the thermostat could not be reached on the local network.
 */
public class LocalConnectionException extends Exception {

    /**
     * LocationUpdateTask gives this to its handler or rethrows it as ConnectionException.
     */
    public LocalConnectionException(String message) {
        super(message);
    }
}
