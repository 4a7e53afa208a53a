/*
 * A tap moves the guided setup forward by calling openNext on the schedule screen that owns the
 * button.
 */
package net.lanlatra.android.view.schedule;

import android.view.View;

/**
 * Next in the guided setup.
 */
class NextClickListener implements View.OnClickListener {
	private final AbstractSchedule activity;

	NextClickListener(AbstractSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openNext();
	}
}
