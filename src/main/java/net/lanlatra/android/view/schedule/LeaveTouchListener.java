/*
 * Forwards every touch on the leave button to the DaySchedule's drag handling for the day period;
 * its return value decides whether the event is consumed.
 */
package net.lanlatra.android.view.schedule;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import net.lanlatra.android.model.Period;

/**
 * Drags the time at which the day period starts.
 */
class LeaveTouchListener implements View.OnTouchListener {
	private final DaySchedule daySchedule;

	LeaveTouchListener(DaySchedule daySchedule) {
		this.daySchedule = daySchedule;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The cast requires that this listener be attached only to a Button.
		return daySchedule.handleDrag(Period.DAY, (Button) v, event);
	}
}
