package net.lanlatra.android.view.schedule;

/**
 * Tutorial step of the weekend schedule: shows the hint of its selected period.
 */
class WeekendSaturdayMoveTask implements Runnable {
	private final WeekdayWeekendSchedule activity;

	WeekendSaturdayMoveTask(WeekdayWeekendSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Reselecting the weekend row's current period shows its hint again.
		activity.weekendSchedule.reselectCurrent();
	}
}
