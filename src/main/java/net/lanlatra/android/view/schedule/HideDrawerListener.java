package net.lanlatra.android.view.schedule;

import android.view.animation.Animation;

/**
 * When the temperature drawer has slid in over the axis, the dragged-time marker is hidden.
 */
class HideDrawerListener implements Animation.AnimationListener {
	private final ScheduleAxis axis;

	HideDrawerListener(ScheduleAxis axis) {
		this.axis = axis;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// Hidden only at the end, so the marker stays visible while the drawer slides.
		axis.hideSelectedTime();
	}
}
