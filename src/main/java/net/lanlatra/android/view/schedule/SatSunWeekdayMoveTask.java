package net.lanlatra.android.view.schedule;

/**
 * Tutorial step of the weekday schedule: shows the hint of its selected period.
 */
class SatSunWeekdayMoveTask implements Runnable {
	private final WeekdaySatSunSchedule activity;

	SatSunWeekdayMoveTask(WeekdaySatSunSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Reselecting the period that is already selected is what brings its hint back up.
		activity.weekdaySchedule.reselectCurrent();
	}
}
