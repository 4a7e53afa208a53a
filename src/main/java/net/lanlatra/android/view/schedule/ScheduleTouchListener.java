/*
 * Forwards every touch on the view it is set on to the schedule's gesture detector, and reports
 * the event as consumed whenever that detector returns true.
 */
package net.lanlatra.android.view.schedule;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands touches to the schedule's swipe detector.
 */
class ScheduleTouchListener implements View.OnTouchListener {
	private final AdvancedSchedule activity;

	ScheduleTouchListener(AdvancedSchedule activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return activity.gestureDetector.onTouchEvent(event);
	}
}
