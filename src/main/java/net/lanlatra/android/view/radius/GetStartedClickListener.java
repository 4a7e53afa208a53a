package net.lanlatra.android.view.radius;

import android.content.Intent;
import android.view.View;

/**
 * Goes on from the introduction to choosing the location's address.
 */
public class GetStartedClickListener implements View.OnClickListener {
	private final SetupView view;

	public GetStartedClickListener(SetupView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(view, LocationSetupView.class);
		// The address screen finds its location through this "locationId" extra.
		intent.putExtra("locationId", view.locationId);
		view.startActivitySlideLeft(intent);
	}
}
