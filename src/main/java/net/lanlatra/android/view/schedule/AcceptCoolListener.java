package net.lanlatra.android.view.schedule;

import android.content.DialogInterface;

/**
 * Yes: the cool schedule starts from the heat schedule's times.
 */
class AcceptCoolListener implements DialogInterface.OnClickListener {
	private final AdvancedSchedule activity;

	AcceptCoolListener(AdvancedSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The copy must come before launchCoolSetup, so the cool screen opens with the heat times.
		activity.copyHeatSettingsToCool();
		activity.launchCoolSetup();
	}
}
