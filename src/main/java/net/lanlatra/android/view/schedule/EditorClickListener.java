package net.lanlatra.android.view.schedule;

import android.view.View;

/**
 * A tap on the board dismisses its tooltips.
 */
class EditorClickListener implements View.OnClickListener {
	private final AbstractSchedule activity;

	EditorClickListener(AbstractSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only tooltips are cleared; the tap changes nothing in the schedule.
		activity.clearTooltips();
	}
}
