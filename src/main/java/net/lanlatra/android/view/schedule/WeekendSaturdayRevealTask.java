package net.lanlatra.android.view.schedule;

import net.lanlatra.android.widget.SlideDirection;

/**
 * Tutorial step of the weekend home checkbox: points at it.
 */
class WeekendSaturdayRevealTask implements Runnable {
	private final WeekdayWeekendSchedule activity;

	WeekendSaturdayRevealTask(WeekdayWeekendSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Always points right, with no portrait case like the weekday checkbox has.
		activity.showDayTooltip(activity.weekendHome, SlideDirection.RIGHT);
	}
}
