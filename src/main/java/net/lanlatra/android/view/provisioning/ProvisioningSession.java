package net.lanlatra.android.view.provisioning;

/**
 * The thermostat being set up, shared by the provisioning screens.
 */
public final class ProvisioningSession {

    /**
     * One thermostat per process, null until set; being static, it is lost when the process ends.
     */
    private static ProvisioningThermostat currentThermostat;

    private ProvisioningSession() {
    }

    public static ProvisioningThermostat getCurrentThermostat() {
        return currentThermostat;
    }

    public static void setCurrentThermostat(ProvisioningThermostat thermostat) {
        currentThermostat = thermostat;
    }
}
