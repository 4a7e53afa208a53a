package net.lanlatra.android.view.schedule;

import android.view.View;
import net.lanlatra.android.model.Period;

/**
 * A tap on the day period edits its temperature.
 */
class DayClickListener implements View.OnClickListener {
	private final DaySchedule daySchedule;

	DayClickListener(DaySchedule daySchedule) {
		this.daySchedule = daySchedule;
	}

	@Override
	public void onClick(View v) {
		// The day period and this day's schedule go to the setpoint source, which edits it.
		daySchedule.setpointSource.onScheduleSelected(Period.DAY, daySchedule);
	}
}
