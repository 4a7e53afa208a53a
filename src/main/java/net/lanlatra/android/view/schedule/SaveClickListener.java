/*
 * A tap passes saving to the owning AbstractSchedule's save method; the listener holds no state.
 */
package net.lanlatra.android.view.schedule;

import android.view.View;

/**
 * Saves the edited schedule.
 */
class SaveClickListener implements View.OnClickListener {
	private final AbstractSchedule activity;

	SaveClickListener(AbstractSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.save();
	}
}
