package net.lanlatra.android.view.schedule;

import android.content.Context;
import android.content.Intent;

import net.lanlatra.android.view.ReceiverHelper;

/**
 * A schedule screen listens only for the auth-exception broadcast: it ends the screen with the
 * sign-out result.
 */
class BroadcastListener implements ReceiverHelper.Listener {
	private final ScheduleView activity;

	BroadcastListener(ScheduleView activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any broadcast received here is taken as the auth exception; the intent is not checked.
		activity.handleAuthException(intent);
	}
}
