package net.lanlatra.android.view.schedule;

import android.view.MotionEvent;
import android.view.View;

/**
 * The day rows do not scroll by dragging: the arrows and swipes move them a whole day at a time.
 */
class ScrollTouchListener implements View.OnTouchListener {
	private final AdvancedSchedule activity;

	ScrollTouchListener(AdvancedSchedule activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Consuming every touch keeps the scroll view from dragging, so only the arrows and swipes
		// move it.
		return true;
	}
}
