package net.lanlatra.android.view.schedule;

/**
 * Tutorial step of the sunday schedule: shows the hint of its selected period.
 */
class SatSunSundayMoveTask implements Runnable {
	private final WeekdaySatSunSchedule activity;

	SatSunSundayMoveTask(WeekdaySatSunSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Selecting the current period again shows its hint without changing the choice.
		activity.sundaySchedule.reselectCurrent();
	}
}
