/*
 * A tap opens CopyScheduleView for the intro screen's schedule uuid, passing the compatible
 * thermostat UUIDs that the intro screen gathered, and awaits the result under request code 0.
 */
package net.lanlatra.android.view.schedule;

import android.content.Intent;
import android.view.View;

/**
 * Opens the list of thermostats whose schedule can be copied.
 */
class CopyScheduleListener implements View.OnClickListener {
	private final ScheduleIntroView activity;

	CopyScheduleListener(ScheduleIntroView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CopyScheduleView.class);
		intent.putExtra("uuid", activity.scheduleUuid);
		intent.putStringArrayListExtra("compatibleUuids", activity.getScheduleList());
		activity.startActivityForResultSlideLeft(intent, 0);
	}
}
