/*
 * Shows the network chosen for the thermostat being provisioned, with its SSID in the name text
 * and its security type below it. The connect button is wired to ConnectClickListener. The network
 * is read once in onCreate from the current provisioning thermostat.
 */
package net.lanlatra.android.view.provisioning;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.model.WifiNetwork;
import net.lanlatra.android.view.AddDeviceActivity;

public class WifiNetworkConfigurationActivity extends AddDeviceActivity {
	private TextView networkNameText;
	private TextView securityTypeText;
	TextView passwordText;
	private Button connectButton;
	WifiNetwork network;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_network_configuration_activity);

		networkNameText = (TextView) findViewById(R.id.network_name_text);
		securityTypeText = (TextView) findViewById(R.id.security_type_text);
		passwordText = (TextView) findViewById(R.id.password_text);
		connectButton = (Button) findViewById(R.id.connect_button);

		ProvisioningThermostat thermostat = ProvisioningSession.getCurrentThermostat();
		network = thermostat.getWifiNetwork();

		getThemeName();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Without a chosen network the screen closes. The placeholder is replaced in the current
		// text, so a later onStart finds no <network_name> left and keeps the first name.
		if (network != null) {
			String s = networkNameText.getText().toString();
			s = s.replace("<network_name>", network.getSSID());
			networkNameText.setText(s);

			securityTypeText.setText(network.getSecurityType().getDisplayName());
		} else {
			this.finish();
		}
	}

	/**
	 * Setup button's listener.
	 */
	private void getThemeName() {

		connectButton.setOnClickListener(new ConnectClickListener(this));
	}
}
