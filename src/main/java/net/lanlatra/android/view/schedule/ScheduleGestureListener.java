package net.lanlatra.android.view.schedule;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A sideways swipe moves the day rows one day, as the arrows do; not during the tutorial, which
 * shows Monday alone.
 */
class ScheduleGestureListener extends GestureDetector.SimpleOnGestureListener {
	private final AdvancedSchedule activity;

	ScheduleGestureListener(AdvancedSchedule activity) {
		this.activity = activity;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// Returning false leaves mostly vertical flings, and every fling during the tutorial, to
		// other handlers.
		if (activity.tutorial || Math.abs(velocityX) < Math.abs(velocityY)) {
			return false;
		}
		// A leftward fling (negative velocity) brings the next day in, as the right arrow does.
		if (velocityX < 0) {
			activity.scrollRight();
		} else {
			activity.scrollLeft();
		}
		return true;
	}
}
