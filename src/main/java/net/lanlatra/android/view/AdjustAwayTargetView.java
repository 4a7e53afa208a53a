/*
 * Screen for editing the away heat or cool setpoint of one thermostat, or of the default schedule
 * when no uuid is passed. onCreate reads the mode and limits from the intent, restores a pending
 * offset kept across rotation, converts the schedule target and limits into the display unit, and
 * closes at once if the thermostat, location, schedule or target is missing. The arrow buttons
 * move an offset by one step within the limits. The start button calls saveTarget, which converts
 * back to Fahrenheit, stores the setpoint, may shift the opposite mode's away setpoint for a
 * deadband, and sends the schedule and, when away, a hold temperature.
 */
package net.lanlatra.android.view;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.HashMap;
import java.util.Map;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.TemperatureFormatter;
import net.lanlatra.android.model.Location;
import net.lanlatra.android.model.Schedule;
import net.lanlatra.android.model.ScheduleSettings;
import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.model.ThermostatMode;
import net.lanlatra.android.widget.CostDifferenceView;
import net.lanlatra.android.widget.TemperatureView;

public class AdjustAwayTargetView extends PollingActivity {
	
	private String uuid;
	private ThermostatMode mode;
	private TextView title;
	private TextView info;
	private TemperatureView targetTemp;
	private CostDifferenceView costDiffView;
	private Button upArrow;
	private Button downArrow;
	private Button startButton;
	private Thermostat thermostat;
	private Location location;
	private Schedule schedule;
	/**
	 * Schedule target in the display unit; the value on screen is currentTarget plus offset.
	 */
	private double currentTarget;
	private double minSetpoint;
	private double maxSetpoint;
	/**
	 * 1.0 normally, 0.5 when temperatureUnit is set and the values are converted.
	 */
	private double step;
	/**
	 * Deadband from the intent, used only when editing the default schedule.
	 */
	private double deadband;
	/**
	 * Unsaved change in display units, a multiple of step; zero means saveTarget writes no
	 * setpoint.
	 */
	private double offset = 0;
	/**
	 * Whether the cost-difference view is visible; set by the first arrow press and kept across
	 * rotation.
	 */
	private boolean showChange = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Everything below needs the session; without one none of the views are set up.
		if (session != null) {
			setContentView(R.layout.adjust_target_view);
			
			// Get the params passed to this activity
			Bundle params = getIntent().getExtras();
			if (params != null) {
				uuid = params.getString("uuid");
				// valueOf throws if the mode extra is missing or is not a constant name, so
				// callers must always pass it.
				mode = ThermostatMode.valueOf(params.getString("mode"));
				minSetpoint = params.getDouble("minSetpoint");
				maxSetpoint = params.getDouble("maxSetpoint");
				deadband = params.getDouble("deadband");
			}
	
			// A Bundle retained on rotation restores the unsaved offset and target; the target
			// comparison further down discards the offset if the schedule target has changed
			// meanwhile.
			Object retained = getLastNonConfigurationInstance();
			if (retained instanceof Bundle) {
				Bundle retainedState = (Bundle) retained;
				offset = retainedState.getDouble("offset");
				currentTarget = retainedState.getDouble("currentTarget");
				showChange = retainedState.getBoolean("showChange");
			}
	
			title = (TextView) findViewById(R.id.title);
			targetTemp = (TemperatureView) findViewById(R.id.target_temp);
			costDiffView = (CostDifferenceView) findViewById(R.id.cost_diff_view);
			info = (TextView) findViewById(R.id.info);
			// Fills the %TEMP%, %RELATIVE% and %MODE% tokens of the layout text, formatting the
			// temperature in the session unit.
			info.setText(info.getText().toString()
				.replace("%TEMP%", TemperatureFormatter.format( (mode == ThermostatMode.HEAT ? 62.0 : 85.0), session.temperatureUnit))
					.replace("%RELATIVE%", mode == ThermostatMode.HEAT ? "lower" : "higher")
					.replace("%MODE%", mode.getLabel().toLowerCase())
					);
			upArrow = (Button) findViewById(R.id.up_arrow);
			upArrow.setOnClickListener(new UpArrowClickListener(this));
			downArrow = (Button) findViewById(R.id.down_arrow);
			downArrow.setOnClickListener(new DownArrowClickListener(this));
			
			startButton = (Button) findViewById(R.id.start_btn);
			startButton.setOnClickListener(new StartButtonClickListener(this));
	
			// If uuid is null, we're configuring the default schedule
			if (uuid == null) {
				schedule = session.currentSchedule;
	
				startButton.setText("Save");
			} else {
				thermostat = session.getThermostat(uuid);
				// An offline thermostat is still editable when it is directly connected.
				if (thermostat == null || (thermostat.isOffline() && !thermostat.isDirectlyConnected())) {
					AppLog.debug(TAG, "thermostat null or offline, finishing activity");
					finish();
					overridePendingTransition(0, 0);
					return;
				}
				
				location = session.getLocation(thermostat.getLocationId());
				if (location == null) {
					AppLog.debug(TAG, "location null, finishing activity");
					finish();
					overridePendingTransition(0, 0);
					return;
				}
				
				schedule = thermostat.getSchedule();
				// The thermostat's own limits for this mode replace the ones from the intent.
				minSetpoint = thermostat.getMinSetpoint(mode);
				maxSetpoint = thermostat.getMaxSetpoint(mode);
				
				// Start is shown only when the location is away and the edited mode is the
				// thermostat's active mode, a case in which saveTarget also pushes a hold
				// temperature.
				if (location.isAway() && mode == thermostat.getThermostatMode()) {
					startButton.setText("Start");
				} else {
					startButton.setText("Save");
				}
			}
	
			// A schedule without settings for this mode cannot hold an away setpoint, so the
			// screen closes.
			if (schedule != null && schedule.getScheduleSettings(mode) != null) {
				
				Double target;
				if (mode == ThermostatMode.HEAT) {
					target = schedule.getAwayHeatSetpoint();
					title.setText("Away Heat");
					upArrow.setSelected(false);
					downArrow.setSelected(true);

					costDiffView.setHeating(true);
				} else {
					target = schedule.getAwayCoolSetpoint();
					title.setText("Away Cool");
					upArrow.setSelected(true);
					downArrow.setSelected(false);

					costDiffView.setHeating(false);
				}
				setTitle(title.getText());
				
				if (target == null) {
					AppLog.info(TAG, "target is null, finishing activity");
					finish();
					overridePendingTransition(0, 0);
					return;
				} else {
					step = 1.0;
					// Target and both limits are converted together so the range checks in
					// increaseTarget and decreaseTarget compare like units.
					if (session.temperatureUnit) {
						target = TemperatureFormatter.convertTemperature(target);
						minSetpoint = TemperatureFormatter.convertTemperature(minSetpoint);
						maxSetpoint = TemperatureFormatter.convertTemperature(maxSetpoint);
						step = 0.5;
					}
					
					// Example: retained currentTarget 62 with offset -2; if the schedule still
					// gives 62 the offset is kept and 60 is shown, but a new schedule value of 64
					// resets the offset to 0. On a first launch currentTarget is 0, so the
					// schedule value is taken.
					if (target.doubleValue() != currentTarget) {
						currentTarget = target;
						offset = 0;
					}
					showTarget(currentTarget, offset, showChange);
				}
			} else {
				AppLog.debug(TAG, "schedule null, finishing activity");
				finish();
				overridePendingTransition(0, 0);
				return;
			}
		}
	}

	/**
	 * Overridden to do nothing.
	 */
	@Override
	protected void refreshView() {}

	@Override
	public Object onRetainNonConfigurationInstance() {
		Bundle retainState = new Bundle();
		retainState.putDouble("offset", offset);
		retainState.putDouble("currentTarget", currentTarget);
		retainState.putBoolean("showChange", showChange);
		return retainState;
	}

	private void showTarget(double current, double offset, boolean showChange) {
		// The value shown is the schedule target plus the pending offset, for example 62 + (-3) =
		// 59. The target is already in the unit shown, so the view converts nothing.
		targetTemp.setTemperatureWithDecimal(Double.valueOf(current + offset), false, false);
		// The cost view stays invisible until an arrow is pressed, but its value is updated either
		// way.
		costDiffView.setVisibility( !showChange ? View.INVISIBLE : View.VISIBLE);
		costDiffView.setCostDifference(offset, session.temperatureUnit);
	}

	final void increaseTarget() {
		// The check uses the shown value before the step; e.g. target 84, max 86 and step 1 allow
		// two presses (85, 86), then 86 < 86 fails and presses stop.
		if (currentTarget + offset < maxSetpoint) {
			offset += step;
			showChange = true;
			showTarget(currentTarget, offset, showChange);
		}
	}

	final void decreaseTarget() {
		// Mirror of increaseTarget: e.g. target 62, min 60 and step 1 allow two presses down to
		// 60.
		if (currentTarget + offset > minSetpoint) {
			offset -= step;
			showChange = true;
			showTarget(currentTarget, offset, showChange);
		}
	}

	final void saveTarget() {
		Double oppositeTarget = null;
		// With zero offset nothing is written, but the hold update below can still run for an away
		// location.
		if (offset != 0) {
			Double newTarget = currentTarget + offset;
			// The offset uses the delta conversion because it is a difference, not a temperature,
			// so the logged offset is also in Fahrenheit degrees.
			if (session.temperatureUnit) {
				newTarget = TemperatureFormatter.toFahrenheit(newTarget);
				offset = TemperatureFormatter.toFahrenheitDelta(offset);
			}

			// For the default schedule only the session's copy changes and nothing is sent; the
			// return also skips the hold update.
			if (uuid == null) {
				session.currentSchedule.getScheduleSettings(mode).setAwaySetpoint(newTarget);
				// adjustAwayTempForDeadband may move the opposite mode's away setpoint relative to
				// newTarget by the intent's deadband.
				if (deadband > 0) {
					ThermostatMode oppositeMode = (mode == ThermostatMode.HEAT ? ThermostatMode.COOL : ThermostatMode.HEAT);
					ScheduleSettings oppositeSettings = session.currentSchedule.getScheduleSettings(oppositeMode);
					if (oppositeSettings != null) {
						oppositeSettings.adjustAwayTempForDeadband(newTarget, deadband);
					}
				}
				return;
			} else {
				Map<String, String> fields = new HashMap<String, String>();
				fields.put("mode", mode.name());
				fields.put("newTarget", "" + newTarget);
				fields.put("offset", "" + offset);
				FlurryAgent.logEvent("Changed Away Target", fields);

				thermostat.getSchedule().getScheduleSettings(mode).setAwaySetpoint(newTarget);
				if (thermostat.isCarrier() && thermostat.getDeadband() != null) {
					ThermostatMode oppositeMode = (mode == ThermostatMode.HEAT ? ThermostatMode.COOL : ThermostatMode.HEAT);
					ScheduleSettings oppositeSettings = thermostat.getSchedule().getScheduleSettings(oppositeMode);
					if (oppositeSettings != null) {
						// A true result means the opposite setpoint moved; its new value then also
						// makes the hold update below run.
						if (oppositeSettings.adjustAwayTempForDeadband(newTarget, thermostat.getDeadband())) {
							oppositeTarget = oppositeSettings.getAwaySetpoint();
						}
					}
				}
				
				Double heatTarget = mode == ThermostatMode.HEAT ? newTarget : oppositeTarget;
				Double coolTarget = mode == ThermostatMode.HEAT ? oppositeTarget : newTarget;
				// Sends the whole schedule, including any deadband shift, in one call.
				app.setSchedule(thermostat.getUUID(), thermostat.getName(), thermostat.getSchedule(), true);
			}
		}
		// When away, the thermostat's live setpoint follows its away setpoint if the edited mode
		// is active or the opposite mode was shifted. The value is read from the schedule, so a
		// shifted opposite setpoint is used too; location is non-null here because a uuid was
		// checked in onCreate.
		if (uuid != null && location.isAway() && (mode == thermostat.getThermostatMode() || oppositeTarget != null)) {

			// Also update the current target of the thermostat
			if (thermostat.getThermostatMode() == ThermostatMode.HEAT) {
					thermostat.setHeatSetpoint(thermostat.getSchedule().getAwayHeatSetpoint());
					app.setHoldTemp(thermostat.getUUID(), ThermostatMode.HEAT, thermostat.getSchedule().getAwayHeatSetpoint(), null);
			} else if (thermostat.getThermostatMode() == ThermostatMode.COOL) {
				thermostat.setCoolSetpoint(thermostat.getSchedule().getAwayCoolSetpoint());
				app.setHoldTemp(thermostat.getUUID(), ThermostatMode.COOL, thermostat.getSchedule().getAwayCoolSetpoint(), null);
			}

		}
	}

	/**
	 * Each static listener reaches the activity through an explicit field and forwards to one
	 * package-private method.
	 */
	static class UpArrowClickListener implements View.OnClickListener {
		private final AdjustAwayTargetView activity;

		UpArrowClickListener(AdjustAwayTargetView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.increaseTarget();
		}
	}

	static class DownArrowClickListener implements View.OnClickListener {
		private final AdjustAwayTargetView activity;

		DownArrowClickListener(AdjustAwayTargetView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.decreaseTarget();
		}
	}

	static class StartButtonClickListener implements View.OnClickListener {
		private final AdjustAwayTargetView activity;

		StartButtonClickListener(AdjustAwayTargetView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.saveTarget();
			// RESULT_OK is set even when the offset was zero and nothing was written.
			activity.setResult(RESULT_OK);
			finishWithSlideRight(activity);
		}
	}
}
