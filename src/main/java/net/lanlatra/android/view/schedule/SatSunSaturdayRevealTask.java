package net.lanlatra.android.view.schedule;

import net.lanlatra.android.widget.SlideDirection;

/**
 * Tutorial step of the saturday home checkbox: points at it.
 */
class SatSunSaturdayRevealTask implements Runnable {
	private final WeekdaySatSunSchedule activity;

	SatSunSaturdayRevealTask(WeekdaySatSunSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Always RIGHT, unlike the seven-day step, which depends on orientation.
		activity.showDayTooltip(activity.saturdayHome, SlideDirection.RIGHT);
	}
}
