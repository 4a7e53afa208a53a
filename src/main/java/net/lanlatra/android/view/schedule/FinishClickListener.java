package net.lanlatra.android.view.schedule;

import android.view.View;

/**
 * Saves the schedule and ends the guided setup.
 */
class FinishClickListener implements View.OnClickListener {
	private final ScheduleAwayView activity;

	FinishClickListener(ScheduleAwayView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Saving and ending are both done by finishSetup.
		activity.finishSetup();
	}
}
