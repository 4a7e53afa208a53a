/*
 * When the arrow's move animation ends, the arrow's top margin in its RelativeLayout is set to the
 * target value, so its laid-out position matches where the animation left it.
 */
package net.lanlatra.android.view.schedule;

import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Keeps the drawer's arrow where its animation took it.
 */
class MoveDrawerListener implements Animation.AnimationListener {
	private final ScheduleAxis axis;
	private final ImageView arrow;
	/**
	 * Final top margin in pixels, as RelativeLayout margins are.
	 */
	private final int topMargin;

	MoveDrawerListener(ScheduleAxis axis, ImageView arrow, int topMargin) {
		this.axis = axis;
		this.arrow = arrow;
		this.topMargin = topMargin;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) arrow.getLayoutParams();
		// A view animation moves only the drawing, not the layout, so without this the arrow would
		// snap back to its old margin.
		params.topMargin = topMargin;
		arrow.setLayoutParams(params);
	}
}
