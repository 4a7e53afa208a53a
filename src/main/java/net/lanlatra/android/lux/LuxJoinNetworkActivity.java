/*
 * Runs the step in which the thermostat joins the user's Wi-Fi, registering itself as the callback
 * of the shared provisioning manager. Once provisioning has started, it checks the phone's Wi-Fi
 * connection. When the device has joined, it opens the device list with the provisioned device's
 * extras and closes itself.
 */
package net.lanlatra.android.lux;

import android.content.Intent;
import android.os.Bundle;

import net.lanlatra.android.view.AddDeviceListView;
import net.lanlatra.android.view.provisioning.CheckWifiConnectionActivity;
import net.lanlatra.android.view.provisioning.ProvisioningCallback;

public class LuxJoinNetworkActivity extends CheckWifiConnectionActivity
		implements ProvisioningCallback {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after the parent's onCreate, so this value replaces whatever the parent's setup left
		// in the field.
		ssidReady = false;

		// Provisioning starts only on a fresh creation; an activity recreated with saved state
		// does not start it a second time.
		if (savedInstanceState == null) {
			startProvisioning();
		}
	}

	@Override
	protected void fillWifiName() {
		joinedWifiNameText.setText("Thermostat connecting to: " + ssid);

		String message = messageText.getText().toString();
		// Replaces the <wifi_name> placeholder in the layout text with the network name; if the
		// placeholder is absent, the message is left unchanged.
		message = message.replace("<wifi_name>", ssid);
		messageText.setText(message);
	}

	private void startProvisioning() {
		LuxProvisioningManager.getInstance().startProvisioning(this);
	}

	@Override
	public void onProvisioningStarted() {
		checkWifiConnection();
	}

	@Override
	public void onJoined() {
		goToDeviceList(LuxProvisioningManager.getInstance().getProvisionedDevice());
		// Finishing after starting the list removes this screen from the back stack, so going back
		// from the list does not return here.
		finish();
	}

	/**
	 * Lists the thermostats, by name with their IP address, to connect to.
	 */
	private void goToDeviceList(Bundle devices) {
		Intent intent = new Intent(this, AddDeviceListView.class);
		intent.putExtras(devices);
		startActivitySlideLeft(intent);
	}

}
