package net.lanlatra.android.view.schedule;

import android.view.View;

/**
 * A tap on the overlay closes the temperature drawer, which takes the overlay away.
 */
class TransparencyClickListener implements View.OnClickListener {
	private final AbstractSchedule activity;

	TransparencyClickListener(AbstractSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The drawer is removed through the axis, which also takes the overlay away.
		activity.axis.removeDrawer();
	}
}
