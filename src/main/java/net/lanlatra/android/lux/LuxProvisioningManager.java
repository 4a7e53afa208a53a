package net.lanlatra.android.lux;

import android.os.Bundle;

import net.lanlatra.android.view.provisioning.ProvisioningCallback;

/**
 * Provisions a thermostat that joined the chosen network. The thermostat's LAN protocol is not
 * part of this app: provisioning starts, so the phone is awaited on its own network and the connect
 * screen reports the thermostat not reachable, and no thermostat reports itself provisioned.
 */
public class LuxProvisioningManager {

	/**
	 * There is one instance per process, and every caller shares its provisionedDevice.
	 */
	private static final LuxProvisioningManager instance = new LuxProvisioningManager();

	/**
	 * Empty here. getProvisionedDevice returns this same Bundle each time.
	 */
	private final Bundle provisionedDevice = new Bundle();

	public static LuxProvisioningManager getInstance() {
		return instance;
	}

	public void startProvisioning(ProvisioningCallback callback) {
		// Reports the start at once, on the caller's thread. No further callback follows.
		callback.onProvisioningStarted();
	}

	/**
	 * The provisioned thermostat's name and IP address, as the device list takes them.
	 */
	public Bundle getProvisionedDevice() {
		return provisionedDevice;
	}
}
