package net.lanlatra.android.view.schedule;

import android.view.View;

/**
 * Switches the editor between the heat and the cool schedule.
 */
class SwitchModeClickListener implements View.OnClickListener {
	private final AbstractSchedule activity;

	SwitchModeClickListener(AbstractSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only the out animation starts here, and the change of mode follows from it.
		activity.animateOut();
	}
}
