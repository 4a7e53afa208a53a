package net.lanlatra.android.view.radius;

import android.content.DialogInterface;

/**
 * Opens the system location settings, where location sources and high accuracy are turned on.
 */
public class LocationSettingsClickListener implements DialogInterface.OnClickListener {
	private final AbstractRadiusView view;

	public LocationSettingsClickListener(AbstractRadiusView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Location sources are system settings, so the app can only send the user there.
		view.openLocationSettings();
	}
}
