package net.lanlatra.android.view.schedule;

import net.lanlatra.android.model.Period;

/**
 * The schedule editor as the ScheduleAxis sees it.
 */
public interface ScheduleController {
	int getLastMinute();

	void setControlsEnabled(boolean enabled);

	int getScreenWidth();

	/**
	 * The heading shown for a period, the same text the temperature drawer gets through
	 * SelectionListener.
	 */
	String getPeriodLabel(Period period);
}
