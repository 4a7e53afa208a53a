package net.lanlatra.android.view.schedule;

import net.lanlatra.android.widget.PeriodTooltip;

/**
 * The board that shows a DaySchedule and its tooltips.
 */
public interface ScheduleHost {
	int getScrollOffset();

	int getBoardWidth();

	int getBoardHeight();

	/**
	 * Tooltips added here stay until clearTooltips removes them all.
	 */
	void addTooltip(PeriodTooltip tooltip);

	void clearTooltips();
}
