package net.lanlatra.android.view.schedule;

import android.content.Intent;
import android.view.View;
import net.lanlatra.android.model.ThermostatMode;
import net.lanlatra.android.view.AdjustAwayTargetView;

/**
 * Opens the heat away target of the edited schedule.
 */
class AwayHeatClickListener implements View.OnClickListener {
	private final ScheduleAwayView activity;

	AwayHeatClickListener(ScheduleAwayView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, AdjustAwayTargetView.class);
		// No uuid: the away target of the schedule being edited is set.
		intent.putExtra("mode", ThermostatMode.HEAT.name());
		// The heat limits must not be null, as doubleValue is called on them.
		intent.putExtra("minSetpoint", activity.thermostat.getMinSetpoint(ThermostatMode.HEAT).doubleValue());
		intent.putExtra("maxSetpoint", activity.thermostat.getMaxSetpoint(ThermostatMode.HEAT).doubleValue());
		// A missing deadband is sent as 0.
		intent.putExtra("deadband", activity.thermostat.getDeadband() != null ? activity.thermostat.getDeadband().doubleValue() : 0);
		// Request code 0.
		activity.startActivityForResultSlideLeft(intent, 0);
	}
}
