package net.lanlatra.android.view.schedule;

/**
 * Tutorial step of the weekday schedule: shows the hint of its selected period.
 */
class WeekendWeekdayMoveTask implements Runnable {
	private final WeekdayWeekendSchedule activity;

	WeekendWeekdayMoveTask(WeekdayWeekendSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Reselecting the weekday row's current period shows its hint again.
		activity.weekdaySchedule.reselectCurrent();
	}
}
