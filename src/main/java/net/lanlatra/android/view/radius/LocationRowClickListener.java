/*
 * Row on the Radius settings screen: it opens LocationSetupView for this location through the
 * locationId extra, the same screen the setup flow uses to pick the address.
 */
package net.lanlatra.android.view.radius;

import android.content.Intent;
import android.view.View;

/**
 * Opens the region's address to adjust it.
 */
public class LocationRowClickListener implements View.OnClickListener {
	private final RadiusSettingsView view;

	public LocationRowClickListener(RadiusSettingsView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(view, LocationSetupView.class);
		intent.putExtra("locationId", view.locationId);
		view.startActivitySlideLeft(intent);
	}
}
