/*
 * Ties a day's home checkbox to its DaySchedule: because a checked box means home, away mode is
 * set to the opposite, and the activity is then told the day view was tapped.
 */
package net.lanlatra.android.view.schedule;

import android.widget.CompoundButton;

/**
 * A day's home checkbox: unchecked, nobody is home during that day.
 */
class DayCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final AbstractSchedule activity;
	private final DaySchedule daySchedule;

	DayCheckedChangeListener(AbstractSchedule activity, DaySchedule daySchedule) {
		this.activity = activity;
		this.daySchedule = daySchedule;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The model changes before onDayViewTapped runs.
		daySchedule.setAwayMode(!isChecked);
		activity.onDayViewTapped(buttonView);
	}
}
