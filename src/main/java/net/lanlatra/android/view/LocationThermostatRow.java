/*
 * Fills one thermostat row from the model, choosing between an offline message and the indoor
 * temperature with the mode label.
 */
package net.lanlatra.android.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.widget.TemperatureView;

/**
 * One thermostat's row under its location in the location list: name, indoor temperature and
 * mode, or that it is offline.
 */
public class LocationThermostatRow {

	private final Context context;
	private final TextView nameText;
	private final TemperatureView indoorTemp;
	private final TextView statusText;

	public LocationThermostatRow(Context context, View row) {
		this.context = context;
		nameText = (TextView) row.findViewById(R.id.thermostat_name);
		indoorTemp = (TemperatureView) row.findViewById(R.id.indoor_temp);
		statusText = (TextView) row.findViewById(R.id.status);
	}

	public void bind(Thermostat thermostat, boolean useMetric) {
		nameText.setText(thermostat.getName());
		// A thermostat is shown as offline only when it is offline and also not directly
		// connected; a direct connection still shows its temperature and mode.
		if (thermostat.isOffline() && !thermostat.isDirectlyConnected()) {
			// INVISIBLE keeps the temperature's space so the row layout does not shift.
			indoorTemp.setVisibility(View.INVISIBLE);
			statusText.setText(context.getString(R.string.thermostat_offline_label));
		} else {
			indoorTemp.setVisibility(View.VISIBLE);
			indoorTemp.setTemperature(thermostat.getAmbientTemp(), useMetric);
			// A null mode gives empty status text.
			statusText.setText(thermostat.getThermostatMode() != null ? thermostat.getThermostatMode().getLabel() : "");
		}
	}
}
