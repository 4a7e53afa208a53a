package net.lanlatra.android.view.schedule;

import android.view.View;
import net.lanlatra.android.model.Schedule;
import net.lanlatra.android.model.Thermostat;

/**
 * Copies the chosen thermostat's schedule to this one and saves it.
 */
class CopyButtonClickListener implements View.OnClickListener {
	private final CopyScheduleView activity;

	CopyButtonClickListener(CopyScheduleView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The selection is null until a thermostat is chosen, so copying must not be possible
		// before then.
		Thermostat source = activity.adapter.getSelection();
		// A copy through the model's JSON form, so the two thermostats do not share one schedule.
		Schedule schedule = new Schedule(source.getSchedule().toJson());
		activity.thermostat.setSchedule(schedule);
		// The copy, not the source's schedule, is saved under this thermostat's uuid and location.
		ScheduleSaver.save(activity.thermostatUuid, activity.thermostat.getLocationId(), schedule, true);
		// Result 8235 closes the earlier schedule screens as well.
		activity.setResult(8235, null);
		activity.finish();
	}
}
