package net.lanlatra.android.view.radius;

import android.content.Intent;
import android.view.View;

/**
 * Keeps the other registered device and goes on to finish the setup.
 */
public class LeaveDeviceClickListener implements View.OnClickListener {
	private final DuplicateDeviceView view;
	private final Intent nextAction;

	public LeaveDeviceClickListener(DuplicateDeviceView view, Intent nextAction) {
		this.view = view;
		this.nextAction = nextAction;
	}

	@Override
	public void onClick(View v) {
		// The next step is chosen by whoever builds this listener.
		view.startActivitySlideLeft(nextAction);
	}
}
