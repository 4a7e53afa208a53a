package net.lanlatra.android.view.radius;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.geofence.GeofenceManager;

/**
 * Saves the chosen distance, or goes on with it to finish the setup.
 */
public class UseDistanceClickListener implements View.OnClickListener {
	private final DistanceSetupView view;

	public UseDistanceClickListener(DistanceSetupView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// an existing region moves to the new distance; a new setup goes on to its last step
		if (GeofenceManager.isConfigured(view, view.locationId)) {
			// The region is rebuilt from the current centre and radius and registered again, and
			// the screen closes without the last step.
			GeofenceManager.createRegion(
					view, view.locationId, view.latitude, view.longitude, view.radius).register();
			view.finish();
			return;
		}

		// another device registered under this phone's name is offered for removal first
		String duplicateDeviceId = view.session.getLocation(view.locationId)
				.findDuplicateGeofenceDevice(Build.MODEL);
		// A duplicate device opens DuplicateDeviceView first; the extras are the same either way,
		// with duplicateDeviceId null when there is none.
		Intent intent = new Intent(view,
				duplicateDeviceId != null ? DuplicateDeviceView.class : SetupCompleteView.class);
		intent.putExtra("locationId", view.locationId);
		intent.putExtra("duplicateDeviceId", duplicateDeviceId);
		intent.putExtra("latitude", view.latitude);
		intent.putExtra("longitude", view.longitude);
		intent.putExtra("radius", view.radius);
		view.startActivityForResult(intent, 0);
		view.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}
}
