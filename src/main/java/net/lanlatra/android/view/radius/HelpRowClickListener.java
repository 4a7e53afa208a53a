/*
 * Row on the Radius settings screen: it opens HelpView with the same locationId extra as the other
 * rows.
 */
package net.lanlatra.android.view.radius;

import android.content.Intent;
import android.view.View;

/**
 * Opens the Radius help.
 */
public class HelpRowClickListener implements View.OnClickListener {
	private final RadiusSettingsView view;

	public HelpRowClickListener(RadiusSettingsView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(view, HelpView.class);
		intent.putExtra("locationId", view.locationId);
		view.startActivitySlideLeft(intent);
	}
}
