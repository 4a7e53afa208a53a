/*
 * Hides the progress bar and enables the settings rows to match the toggle and the data now known
 * for the location.
 */
package net.lanlatra.android.view.radius;

import android.view.View;

import net.lanlatra.android.model.Location;

/**
 * Shows the rows as the toggle now stands, once a region is enabled or disabled.
 */
public class RadiusRefreshTask implements Runnable {
	private final RadiusSettingsView view;

	public RadiusRefreshTask(RadiusSettingsView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.progressBar.setVisibility(View.GONE);
		boolean on = view.toggle.isChecked();
		// The location and radius rows need both the toggle on and the screen's enabled flag.
		view.locationRow.setEnabled(on && view.enabled);
		view.radiusRow.setEnabled(on && view.enabled);
		Location location = view.session.getLocation(view.locationId);
		// The devices row also needs the location's own geofence device to be in its device map;
		// each null check stops a lookup on a missing location or map.
		view.devicesRow.setEnabled(on && location != null && location.getGeofenceDevices() != null
				&& location.getGeofenceDevices().get(location.getGeofenceDeviceId()) != null);
	}
}
