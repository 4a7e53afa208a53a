package net.lanlatra.android.services;

/**
 * Thrown when the server could not be reached or answered with an error.
 */
public class ConnectionException extends Exception {

    /**
     * The message is the server's text or an error code such as TIMEOUT_ERROR.
     */
    public ConnectionException(String message) {
        super(message);
    }
}
