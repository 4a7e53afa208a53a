package net.lanlatra.android.view.radius;

import android.view.View;

/**
 * Saves the geocoded address and goes on.
 */
public class UseLocationClickListener implements View.OnClickListener {
	private final LocationSetupView view;

	public UseLocationClickListener(LocationSetupView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// Saving and going on are both done by saveLocation.
		view.saveLocation();
	}
}
