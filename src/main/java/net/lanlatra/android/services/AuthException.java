package net.lanlatra.android.services;

/**
 * Thrown when the server refused the session's credentials.
 */
public class AuthException extends Exception {

    /**
     * Kept apart from ConnectionException because AppCommand broadcasts it rather than logging it.
     */
    public AuthException(String message) {
        super(message);
    }
}
