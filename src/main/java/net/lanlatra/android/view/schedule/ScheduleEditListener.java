package net.lanlatra.android.view.schedule;

import net.lanlatra.android.model.Period;

/**
 * Told while a time button of a DaySchedule is dragged.
 */
public interface ScheduleEditListener {
	/**
	 * Paired with hideSelectedTime, which removes what this shows.
	 */
	void showSelectedTime(String hoursFormatted, Period period, int timeLineWidth, int centerY);

	void hideSelectedTime();

	int getMaxMinute();
}
