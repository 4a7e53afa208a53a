package net.lanlatra.android.view.schedule;

/**
 * Tutorial step of the saturday schedule: shows the hint of its selected period.
 */
class SatSunSaturdayMoveTask implements Runnable {
	private final WeekdaySatSunSchedule activity;

	SatSunSaturdayMoveTask(WeekdaySatSunSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Selecting the current period again shows its hint without changing the choice.
		activity.saturdaySchedule.reselectCurrent();
	}
}
