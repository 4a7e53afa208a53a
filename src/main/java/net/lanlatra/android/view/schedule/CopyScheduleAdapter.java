/*
 * Backs a single-choice list of thermostats to copy a schedule from. Each row shows the
 * thermostat's name, followed by its location's name in parentheses when the session knows that
 * location. A row is enabled only when its UUID is in the compatible list, and it is checked when
 * it is the current selection. The selection is held here, and setSelection redraws the list so
 * the check mark moves.
 */
package net.lanlatra.android.view.schedule;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import java.util.List;

import net.lanlatra.android.AppState;
import net.lanlatra.android.model.Location;
import net.lanlatra.android.model.Thermostat;

/**
 * The thermostats to copy a schedule from, with their location; only those with a compatible
 * schedule can be chosen, one at a time.
 */
class CopyScheduleAdapter extends BaseAdapter {
	private final CopyScheduleView activity;
	private final List<Thermostat> thermostats;
	/**
	 * UUIDs of the thermostats allowed as sources; when it is null, every row is disabled.
	 */
	private final List<String> compatibleUuids;
	private final AppState session;
	/**
	 * Compared by reference with the list items; null means nothing is chosen, so no row is
	 * checked.
	 */
	private Thermostat selection;

	CopyScheduleAdapter(CopyScheduleView activity, List<Thermostat> thermostats, List<String> compatibleUuids, AppState session) {
		this.activity = activity;
		this.thermostats = thermostats;
		this.compatibleUuids = compatibleUuids;
		this.session = session;
	}

	Thermostat getSelection() {
		return selection;
	}

	void setSelection(Thermostat thermostat) {
		selection = thermostat;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return thermostats.size();
	}

	@Override
	public Thermostat getItem(int position) {
		return thermostats.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they are not stable if the list changes.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return compatibleUuids != null && compatibleUuids.contains(getItem(position).getUUID());
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as it is; the cast relies on every row being inflated here
		// from simple_list_item_single_choice.
		CheckedTextView row = (CheckedTextView) (convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
		Thermostat thermostat = getItem(position);
		Location location = session.getLocation(thermostat.getLocationId());
		row.setText(location != null ? thermostat.getName() + " (" + location.getName() + ")" : thermostat.getName());
		// Reference equality: a different Thermostat object with the same UUID would not show as
		// checked.
		row.setChecked(thermostat == selection);
		row.setEnabled(isEnabled(position));
		return row;
	}
}
