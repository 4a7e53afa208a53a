package net.lanlatra.android.view.schedule;

import android.view.View;
import net.lanlatra.android.model.Period;

/**
 * A tap on the morning period edits its temperature.
 */
class MorningClickListener implements View.OnClickListener {
	private final DaySchedule daySchedule;

	MorningClickListener(DaySchedule daySchedule) {
		this.daySchedule = daySchedule;
	}

	@Override
	public void onClick(View v) {
		// The morning period and this day's schedule go to the setpoint source, which edits it.
		daySchedule.setpointSource.onScheduleSelected(Period.MORNING, daySchedule);
	}
}
