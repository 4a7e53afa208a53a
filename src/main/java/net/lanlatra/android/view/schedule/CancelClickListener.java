package net.lanlatra.android.view.schedule;

import android.view.View;
import com.luxproducts.homecomfort.thermostat.R;

/**
 * Cancel closes the whole chain of schedule screens (result 8235) without saving.
 */
class CancelClickListener implements View.OnClickListener {
	private final ScheduleView activity;

	CancelClickListener(ScheduleView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Result 8235 goes back so each earlier schedule screen closes too.
		activity.setResult(8235, null);
		activity.finish();
		// No enter animation; this screen slides down.
		activity.overridePendingTransition(0, R.anim.slide_down);
	}
}
