/*
 * Points a tutorial tooltip at the weekday home checkbox, sliding UP in portrait and LEFT in any
 * other orientation, landscape included.
 */
package net.lanlatra.android.view.schedule;

import android.content.res.Configuration;
import net.lanlatra.android.widget.SlideDirection;

/**
 * Tutorial step of the weekday home checkbox: points at it.
 */
class SatSunWeekdayRevealTask implements Runnable {
	private final WeekdaySatSunSchedule activity;

	SatSunWeekdayRevealTask(WeekdaySatSunSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDayTooltip(activity.weekdayHome,
				activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? SlideDirection.UP : SlideDirection.LEFT);
	}
}
