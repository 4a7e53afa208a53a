package net.lanlatra.android.view.schedule;

import android.content.res.Configuration;
import net.lanlatra.android.widget.SlideDirection;

/**
 * Tutorial step of the home checkbox, while the day is hidden: points at the checkbox.
 */
class HideDayRunnable implements Runnable {
	private final SevenDaySchedule activity;

	HideDayRunnable(SevenDaySchedule activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Portrait uses RIGHT; landscape and any other orientation use UP.
		activity.showDayTooltip(activity.homeCheckBox,
				activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? SlideDirection.RIGHT : SlideDirection.UP);
	}
}
