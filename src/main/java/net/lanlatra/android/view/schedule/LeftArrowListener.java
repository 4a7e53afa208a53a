/*
 * A tap on the left arrow calls the same scrollLeft that a rightward fling triggers in
 * ScheduleGestureListener.
 */
package net.lanlatra.android.view.schedule;

import android.view.View;

/**
 * Shows the previous day.
 */
class LeftArrowListener implements View.OnClickListener {
	private final AdvancedSchedule activity;

	LeftArrowListener(AdvancedSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.scrollLeft();
	}
}
