package net.lanlatra.android.view.schedule;

import net.lanlatra.android.model.Period;

/**
 * Told when a period of a DaySchedule is tapped, to edit its temperature.
 */
public interface SetpointSource {
	/**
	 * The DaySchedule is passed so one source can serve several day rows.
	 */
	void onScheduleSelected(Period period, DaySchedule daySchedule);
}
