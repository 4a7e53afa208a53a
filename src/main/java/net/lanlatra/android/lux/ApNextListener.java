package net.lanlatra.android.lux;

import android.content.Intent;
import android.view.View;

/**
 * The thermostat was put in AP mode: ask to confirm it.
 */
public class ApNextListener implements View.OnClickListener {

	private final StartAPActivity activity;

	public ApNextListener(StartAPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// This only moves on. Nothing is saved here.
		activity.startActivitySlideLeft(new Intent(activity, ConfirmAPActivity.class));
	}
}
