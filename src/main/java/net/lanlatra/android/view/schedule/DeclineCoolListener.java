package net.lanlatra.android.view.schedule;

import android.content.DialogInterface;

/**
 * No: the cool schedule keeps its own times.
 */
class DeclineCoolListener implements DialogInterface.OnClickListener {
	private final AdvancedSchedule activity;

	DeclineCoolListener(AdvancedSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Unlike AcceptCoolListener, nothing is copied before the cool setup opens.
		activity.launchCoolSetup();
	}
}
