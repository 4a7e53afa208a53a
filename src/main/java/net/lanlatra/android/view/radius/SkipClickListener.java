/*
 * Skip button on the Radius introduction: the setup screen closes with a right slide, and no
 * location or region is saved.
 */
package net.lanlatra.android.view.radius;

import android.view.View;

import net.lanlatra.android.view.BaseActivity;

/**
 * Leaves radius setup without setting it up.
 */
public class SkipClickListener implements View.OnClickListener {
	private final SetupView view;

	public SkipClickListener(SetupView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		BaseActivity.finishWithSlideRight(view);
	}
}
