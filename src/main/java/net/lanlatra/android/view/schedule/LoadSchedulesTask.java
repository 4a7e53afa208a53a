package net.lanlatra.android.view.schedule;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import net.lanlatra.android.AppState;
import net.lanlatra.android.MercuryApplication;
import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.model.ThermostatMode;

/**
 * Finds the other thermostats whose schedule can be copied to the given one: they have a schedule
 * and run the same modes. Copying is offered once there is one.
 */
class LoadSchedulesTask extends AsyncTask<String, Void, List<String>> {
	private final ScheduleIntroView activity;
	private final AppState session;

	LoadSchedulesTask(ScheduleIntroView activity, MercuryApplication app, AppState session) {
		this.activity = activity;
		this.session = session;
	}

	@Override
	protected List<String> doInBackground(String... uuids) {
		List<String> compatible = new ArrayList<String>();
		// Only the first uuid is used; an unknown one leaves target null, and every thermostat
		// with a schedule qualifies.
		Thermostat target = session.getThermostat(uuids[0]);
		for (Thermostat other : session.getThermostats()) {
			// Same support for heat and same support for cool, compared by identity against the
			// target; e.g. a heat-only thermostat matches only heat-only ones.
			if (other != target && other.getSchedule() != null && (target == null
					|| other.isSupportedThermostatMode(ThermostatMode.HEAT) == target.isSupportedThermostatMode(ThermostatMode.HEAT)
					&& other.isSupportedThermostatMode(ThermostatMode.COOL) == target.isSupportedThermostatMode(ThermostatMode.COOL))) {
				compatible.add(other.getUUID());
			}
		}
		return compatible;
	}

	@Override
	protected void onPostExecute(List<String> compatible) {
		// Runs on the UI thread and fills the list CopyScheduleListener passes on; the copy button
		// is enabled only when something matched.
		activity.getScheduleList().addAll(compatible);
		if (!compatible.isEmpty()) {
			activity.enableSecondaryButton();
		}
	}
}
