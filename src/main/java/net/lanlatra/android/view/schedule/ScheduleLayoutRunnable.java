package net.lanlatra.android.view.schedule;

/**
 * Tutorial: once laid out, Monday shows the hint of its selected period.
 */
class ScheduleLayoutRunnable implements Runnable {
	private final AdvancedSchedule activity;

	ScheduleLayoutRunnable(AdvancedSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Runs after layout so the hint can be placed against measured rows.
		activity.mondaySchedule.reselectCurrent();
	}
}
