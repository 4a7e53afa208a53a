package net.lanlatra.android.view.schedule;

import android.view.View;
import android.widget.AdapterView;

import net.lanlatra.android.model.Thermostat;

/**
 * Chooses the thermostat whose schedule is copied.
 */
class ThermostatItemClickListener implements AdapterView.OnItemClickListener {
	private final CopyScheduleView activity;

	ThermostatItemClickListener(CopyScheduleView activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Read through the parent, whose positions count the header rows.
		Object item = parent.getItemAtPosition(position);
		// The header and footer rows hold no thermostat.
		if (item instanceof Thermostat) {
			activity.adapter.setSelection((Thermostat) item);
			// The copy button follows the selection, so it is refreshed after each pick.
			activity.updateCopyButton();
		}
	}
}
