/*
 * Row on the Radius settings screen: it opens DevicesView and passes locationId as an extra, so
 * the devices screen reads the same location.
 */
package net.lanlatra.android.view.radius;

import android.content.Intent;
import android.view.View;

/**
 * Opens the devices registered to the location.
 */
public class DevicesRowClickListener implements View.OnClickListener {
	private final RadiusSettingsView view;

	public DevicesRowClickListener(RadiusSettingsView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(view, DevicesView.class);
		intent.putExtra("locationId", view.locationId);
		view.startActivitySlideLeft(intent);
	}
}
