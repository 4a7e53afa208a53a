/*
 * A tap on the right arrow calls the same scrollRight that a leftward fling triggers in
 * ScheduleGestureListener.
 */
package net.lanlatra.android.view.schedule;

import android.view.View;

/**
 * Shows the next day.
 */
class RightArrowListener implements View.OnClickListener {
	private final AdvancedSchedule activity;

	RightArrowListener(AdvancedSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.scrollRight();
	}
}
