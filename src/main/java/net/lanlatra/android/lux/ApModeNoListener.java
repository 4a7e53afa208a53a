package net.lanlatra.android.lux;

import android.view.View;

import net.lanlatra.android.view.BaseActivity;

/**
 * The thermostat is not in AP mode: back to the instructions.
 */
public class ApModeNoListener implements View.OnClickListener {

	private final ConfirmAPActivity activity;

	public ApModeNoListener(ConfirmAPActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Finishing this screen returns to the one below it, with the slide-right animation.
		BaseActivity.finishWithSlideRight(activity);
	}
}
