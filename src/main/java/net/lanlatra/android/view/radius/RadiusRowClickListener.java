/*
 * Row on the Radius settings screen: it opens DistanceSetupView for this location, where an
 * already configured region is moved to the new distance.
 */
package net.lanlatra.android.view.radius;

import android.content.Intent;
import android.view.View;

/**
 * Opens the region's distance to adjust it.
 */
public class RadiusRowClickListener implements View.OnClickListener {
	private final RadiusSettingsView view;

	public RadiusRowClickListener(RadiusSettingsView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(view, DistanceSetupView.class);
		intent.putExtra("locationId", view.locationId);
		view.startActivitySlideLeft(intent);
	}
}
