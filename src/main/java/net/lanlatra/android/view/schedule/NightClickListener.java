package net.lanlatra.android.view.schedule;

import android.view.View;
import net.lanlatra.android.model.Period;

/**
 * A tap on the night period edits its temperature.
 */
class NightClickListener implements View.OnClickListener {
	private final DaySchedule daySchedule;

	NightClickListener(DaySchedule daySchedule) {
		this.daySchedule = daySchedule;
	}

	@Override
	public void onClick(View v) {
		// The night period and this day's schedule go to the setpoint source, which edits it.
		daySchedule.setpointSource.onScheduleSelected(Period.NIGHT, daySchedule);
	}
}
