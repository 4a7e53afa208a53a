package net.lanlatra.android.services.api;

/**
 * Told when an API call that the application runs for a screen fails.
 */
public interface ApiListener {
    /**
     * Receives the exception itself, for example an AuthException or a ConnectionException.
     */
    void onError(Exception e);
}
