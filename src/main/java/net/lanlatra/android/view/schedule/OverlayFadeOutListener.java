/*
 * When the overlay's fade-out ends, the overlay is removed from layout and made unclickable, so it
 * no longer takes the touches meant for the views beneath it.
 */
package net.lanlatra.android.view.schedule;

import android.view.View;
import android.view.animation.Animation;

/**
 * The overlay is taken away once it has faded out.
 */
class OverlayFadeOutListener implements Animation.AnimationListener {
	private final AbstractSchedule activity;

	OverlayFadeOutListener(AbstractSchedule activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.transparency.setVisibility(View.GONE);
		activity.transparency.setClickable(false);
	}
}
