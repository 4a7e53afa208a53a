package net.lanlatra.android.view.schedule;

/**
 * Tutorial step of the day: shows the hint of its selected period.
 */
class ShowDayRunnable implements Runnable {
	private final SevenDaySchedule activity;

	ShowDayRunnable(SevenDaySchedule activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Reselecting the current period redraws its hint for this tutorial step.
		activity.daySchedule.reselectCurrent();
	}
}
