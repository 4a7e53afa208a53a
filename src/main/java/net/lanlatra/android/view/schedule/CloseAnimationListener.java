/*
 * Second half of the heat/cool switch: when the board's closing animation ends, the activity's
 * mode flips, its settings are reloaded from the session's current schedule for that mode, the
 * buttons are rebuilt, and the board scales open again.
 */
package net.lanlatra.android.view.schedule;

import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import net.lanlatra.android.model.ThermostatMode;

/**
 * When the board has closed, it is filled with the other mode's schedule and opens again.
 */
class CloseAnimationListener implements Animation.AnimationListener {
	private final AbstractSchedule activity;

	CloseAnimationListener(AbstractSchedule activity) {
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
		// Only HEAT becomes COOL; any other mode, COOL included, becomes HEAT.
		activity.mode = activity.mode == ThermostatMode.HEAT ? ThermostatMode.COOL : ThermostatMode.HEAT;
		activity.settings = activity.session.currentSchedule.getScheduleSettings(activity.mode);
		activity.configureButtons();

		// Width grows from 0 to 1 with height fixed, pivoting on the horizontal centre and top
		// edge, so the board unfolds sideways from its middle over 500 ms.
		ScaleAnimation openAnim = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
		openAnim.setDuration(500);
		activity.editor.startAnimation(openAnim);
	}
}
