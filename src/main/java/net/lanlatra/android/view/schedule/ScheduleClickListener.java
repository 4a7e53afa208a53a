package net.lanlatra.android.view.schedule;

import android.view.View;

/**
 * A tap beside the day rows dismisses the tooltips.
 */
class ScheduleClickListener implements View.OnClickListener {
	private final AdvancedSchedule activity;

	ScheduleClickListener(AdvancedSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Clears every tooltip on the board, not only the one nearest the tap.
		activity.clearTooltips();
	}
}
