/*
 * A tap opens ScheduleTypeView, where the new schedule's type is chosen, for the intro screen's
 * schedule uuid, and awaits the result under request code 0.
 */
package net.lanlatra.android.view.schedule;

import android.content.Intent;
import android.view.View;

/**
 * Starts a new schedule with the choice of its type.
 */
class CreateScheduleListener implements View.OnClickListener {
	private final ScheduleIntroView activity;

	CreateScheduleListener(ScheduleIntroView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ScheduleTypeView.class);
		intent.putExtra("uuid", activity.scheduleUuid);
		activity.startActivityForResultSlideLeft(intent, 0);
	}
}
