/*
 * Reacts to the Radius switch by enabling or disabling the location's saved geofence region.
 * Enabling registers the region and waits for the result, while disabling is immediate.
 */
package net.lanlatra.android.view.radius;

import android.view.View;
import android.widget.CompoundButton;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import net.lanlatra.android.geofence.GeofenceManager;
import net.lanlatra.android.geofence.GeofenceRegistrar;
import net.lanlatra.android.geofence.MonitoredRegion;

/**
 * Enables the location's region again, or disables it; a region that can't be registered sends the user through setup again.
 */
public class RadiusToggleListener implements CompoundButton.OnCheckedChangeListener {
	private final RadiusSettingsView view;

	public RadiusToggleListener(RadiusSettingsView view) {
		this.view = view;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// A location with no saved region cannot be toggled, so the user is sent through setup
		// again whichever way the switch moved.
		MonitoredRegion region = GeofenceManager.getRegion(view, view.locationId);
		if (region == null) {
			view.restartSetup();
			return;
		}
		view.progressBar.setVisibility(View.VISIBLE);
		if (isChecked) {
			// Success schedules a refresh of the rows; failure restarts setup, so the bar shown
			// above is cleared either way.
			new GeofenceRegistrar(view, region)
					.addListener((OnSuccessListener<Void>) result -> view.scheduleRefresh())
					.addListener((OnFailureListener) e -> view.restartSetup())
					.register();
		} else {
			GeofenceManager.disableRegion(view, region);
			// Disabling does not wait for any result, so the refresh is scheduled at once.
			view.scheduleRefresh();
		}
	}
}
