/*
 * Hands each touch on the night button to the day schedule's shared drag handler, tagged with the
 * night period; what the drag does is decided there.
 */
package net.lanlatra.android.view.schedule;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import net.lanlatra.android.model.Period;

/**
 * Drags the time at which the night period starts.
 */
class SleepTouchListener implements View.OnTouchListener {
	private final DaySchedule daySchedule;

	SleepTouchListener(DaySchedule daySchedule) {
		this.daySchedule = daySchedule;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The cast assumes the listener is only set on a Button; on any other view it throws.
		return daySchedule.handleDrag(Period.NIGHT, (Button) v, event);
	}
}
