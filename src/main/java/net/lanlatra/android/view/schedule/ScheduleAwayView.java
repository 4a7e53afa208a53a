/*
 * Runs the last step of guided schedule setup: it shows the away heat and cool setpoints and saves
 * the finished schedule. onCreate reads the thermostat uuid and type from the intent extras, then
 * hands this activity to the listeners on the two rows and the finish button. Each onResume looks
 * the thermostat up in the session again and closes the screen if it is gone. finishSetup depends
 * on that lookup having set thermostat; it then writes the shared session.currentSchedule to the
 * thermostat, saves it and clears it from the session.
 */
package net.lanlatra.android.view.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.HashMap;
import java.util.Map;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.TemperatureFormatter;
import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.model.ThermostatMode;

public class ScheduleAwayView extends ScheduleView {

	private final static String TAG = ScheduleAwayView.class.getSimpleName();

	Thermostat thermostat;

	private Button finishButton;

	private String thermostatUuid;

	private int thermostatType;

	private RelativeLayout heatingRow;

	private RelativeLayout coolingRow;

	private TextView heatingLabel;

	private TextView coolingLabel;

	private TextView awayHeatTemp;

	private TextView awayCoolTemp;

	private TextView instructions;

	private boolean finished = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// unpack the intent parameters
		Bundle bundle = getIntent().getExtras();
		// Without extras, thermostatUuid stays null and thermostatType stays 0.
		if (bundle != null) {
			thermostatUuid = bundle.getString("uuid");
			thermostatType = bundle.getInt("type");
		}

		setContentView(R.layout.schedule_away_view);

		// labels
		heatingLabel = (TextView) findViewById(R.id.away_heating_label);
		heatingLabel.setText("Away Heat");
		coolingLabel = (TextView) findViewById(R.id.away_cooling_label);
		coolingLabel.setText("Away Cool");

		// instructions
		instructions = (TextView) findViewById(R.id.instructions);
		instructions.setText("The last step is to choose energy efficient temperatures to use when you're gone for"
						+ " long periods of time."
						+ "\n\nTo activate, tap the Away button after your schedule setup is complete.");

		// configure drop down listeners for away temps
		heatingRow = (RelativeLayout) findViewById(R.id.away_heating);
		heatingRow.setOnClickListener(new AwayHeatClickListener(this));

		coolingRow = (RelativeLayout) findViewById(R.id.away_cooling);
		coolingRow.setOnClickListener(new AwayCoolClickListener(this));

		awayHeatTemp = (TextView) findViewById(R.id.away_heating_temp);
		awayCoolTemp = (TextView) findViewById(R.id.away_cooling_temp);

		finishButton = (Button) findViewById(R.id.finish_btn);
		finishButton.setOnClickListener(new FinishClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// get the thermostat. May no longer exist.
		thermostat = session.getThermostat(thermostatUuid);

		// Prepare for NPE if thermostat sneaks away.
		if (thermostat == null) {
			AppLog.debug(TAG, "thermostat null, finishing activity");
			// Closing here keeps the row updates below from touching a missing thermostat; the
			// zero arguments to overridePendingTransition remove the closing animation.
			finish();
			overridePendingTransition(0, 0);
		} else {
			// only show the away setpoints for supported modes
			if (!thermostat.isSupportedThermostatMode(ThermostatMode.HEAT)) {
				// A row is hidden only when the thermostat does not support its mode, and a hidden
				// row's temperature text is never set.
				heatingRow.setVisibility(View.GONE);
			} else {
				awayHeatTemp.setText(TemperatureFormatter.format(session.currentSchedule.getAwayHeatSetpoint(),
								session.temperatureUnit));
			}
			if (!thermostat.isSupportedThermostatMode(ThermostatMode.COOL)) {
				coolingRow.setVisibility(View.GONE);
			} else {
				awayCoolTemp.setText(TemperatureFormatter.format(session.currentSchedule.getAwayCoolSetpoint(),
								session.temperatureUnit));
			}
		}
	}

	/**
	 * Saves the edited schedule once and closes the setup.
	 */
	final void finishSetup() {
		// The flag makes every call after the first do nothing, so the event is logged and the
		// schedule saved at most once.
		if (!finished) {

			finished = true;

			// log the finished event
			Map<String, String> parameters = new HashMap<String, String>();
			// isScheduleWizzed is read before setIsScheduleWizzed(true) below, so the event
			// records the flag as it was before this setup finished.
			parameters.put("alreadyWizzed", Boolean.valueOf(thermostat.isScheduleWizzed()).toString());
			parameters.put("type", Integer.valueOf(thermostatType).toString());
			FlurryAgent.logEvent("Finished guided schedule setup", parameters);

			// apply the edited schedule to the thermostat
			thermostat.setSchedule(session.currentSchedule);
			// note that the guided setup is finished
			thermostat.setIsScheduleWizzed(true);

			// This reads session.currentSchedule, so it has to run before that session field is
			// cleared.
			ScheduleSaver.save(thermostatUuid, thermostat.getLocationId(), session.currentSchedule, true);

			// cleanup the static schedule
			session.currentSchedule = null;

			setResult(8235, null);

			finish();

		}
	}
}
