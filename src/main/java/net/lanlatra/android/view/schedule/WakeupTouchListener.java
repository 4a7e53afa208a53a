/*
 * Hands each touch on the morning button to the day schedule's shared drag handler, tagged with
 * the morning period; what the drag does is decided there.
 */
package net.lanlatra.android.view.schedule;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import net.lanlatra.android.model.Period;

/**
 * Drags the time at which the morning period starts.
 */
class WakeupTouchListener implements View.OnTouchListener {
	private final DaySchedule daySchedule;

	WakeupTouchListener(DaySchedule daySchedule) {
		this.daySchedule = daySchedule;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The cast assumes the listener is only set on a Button; on any other view it throws.
		return daySchedule.handleDrag(Period.MORNING, (Button) v, event);
	}
}
