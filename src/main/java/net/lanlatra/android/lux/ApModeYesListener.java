/*
 * Click handler for the confirm-AP screen: it puts a new provisioning thermostat into the shared
 * ProvisioningSession, then opens the location picker.
 */
package net.lanlatra.android.lux;

import android.content.Intent;
import android.view.View;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.view.provisioning.ProvisioningSession;
import net.lanlatra.android.view.provisioning.ProvisioningThermostat;
import net.lanlatra.android.view.provisioning.SelectLocationActivity;

/**
 * The thermostat is in AP mode: its provisioning starts with choosing its location.
 */
public class ApModeYesListener implements View.OnClickListener {

	private final ConfirmAPActivity activity;

	public ApModeYesListener(ConfirmAPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Set first, so the thermostat is already in the session when the next activity starts.
		ProvisioningSession.setCurrentThermostat(new ProvisioningThermostat(activity,
				activity.getString(R.string.provisioning_thermostat_network), LuxJoinNetworkActivity.class));
		activity.startActivitySlideLeft(new Intent(activity, SelectLocationActivity.class));
	}
}
