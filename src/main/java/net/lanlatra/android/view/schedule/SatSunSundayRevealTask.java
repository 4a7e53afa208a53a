package net.lanlatra.android.view.schedule;

import net.lanlatra.android.widget.SlideDirection;

/**
 * Tutorial step of the sunday home checkbox: points at it.
 */
class SatSunSundayRevealTask implements Runnable {
	private final WeekdaySatSunSchedule activity;

	SatSunSundayRevealTask(WeekdaySatSunSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Always RIGHT, unlike the seven-day step, which depends on orientation.
		activity.showDayTooltip(activity.sundayHome, SlideDirection.RIGHT);
	}
}
