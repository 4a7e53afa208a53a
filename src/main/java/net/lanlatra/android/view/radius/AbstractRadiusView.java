/*
 * Base for the Radius activities: once the session is ready it posts a SessionReadyTask through
 * receiverHelper, and it can open the system location-source settings.
 */
package net.lanlatra.android.view.radius;

import android.content.Intent;

import net.lanlatra.android.view.BroadcastReceiverActivity;

public abstract class AbstractRadiusView extends BroadcastReceiverActivity {

	@Override
	protected void onSessionReady() {
		receiverHelper.post(new SessionReadyTask(this));
	}

	protected void openLocationSettings() {
		startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
	}
	
}
