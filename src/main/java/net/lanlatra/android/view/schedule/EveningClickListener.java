package net.lanlatra.android.view.schedule;

import android.view.View;
import net.lanlatra.android.model.Period;

/**
 * A tap on the evening period edits its temperature.
 */
class EveningClickListener implements View.OnClickListener {
	private final DaySchedule daySchedule;

	EveningClickListener(DaySchedule daySchedule) {
		this.daySchedule = daySchedule;
	}

	@Override
	public void onClick(View v) {
		// The evening period and this day's schedule go to the setpoint source, which edits it.
		daySchedule.setpointSource.onScheduleSelected(Period.EVENING, daySchedule);
	}
}
