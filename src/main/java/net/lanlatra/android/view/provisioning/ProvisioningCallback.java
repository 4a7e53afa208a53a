package net.lanlatra.android.view.provisioning;

/**
 * What a provisioning screen hears from the thermostat it sets up.
 */
public interface ProvisioningCallback {

    /**
     * The thermostat took the network settings and is joining.
     */
    default void onProvisioningStarted() {
    }

    /**
     * The thermostat refused the network settings, or could not be given them.
     */
    default void onConfigurationError() {
    }

    /**
     * The thermostat joined the network.
     */
    void onJoined();
}
