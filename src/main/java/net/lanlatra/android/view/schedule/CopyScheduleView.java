/*
 * Shows the session's thermostats other than the one named in the intent, sorted, so the user can
 * pick which to copy a schedule to. The adapter gets the list together with the compatible uuids
 * from the intent and holds the current selection. List item clicks and the copy button are
 * handled by listener objects given this activity, and updateCopyButton ties the button's enabled
 * state to that selection.
 */
package net.lanlatra.android.view.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.lanlatra.android.model.Thermostat;

/**
 * Thermostat selection for copying a schedule.
 */
public class CopyScheduleView extends ScheduleView {

	static final String TAG = CopyScheduleView.class
			.getSimpleName();

	CopyScheduleAdapter adapter;
	String thermostatUuid;
	Thermostat thermostat;
	
	private ListView thermostatList;
	private TextView header;
	private LinearLayout footer;
	private Button copyButton;
	private List<String> compatibleUuids;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without a session nothing is loaded and no layout is set.
		if (null != session) {
			// load attributes
			Bundle extras = getIntent().getExtras();
			if (null != extras) {
				thermostatUuid = extras.getString("uuid");
				compatibleUuids = extras 
						.getStringArrayList("compatibleUuids");
			}
			thermostat = session.getThermostat(thermostatUuid);
			// Removing the source thermostat and sorting work on this new list, not on the
			// collection the session returned.
			List<Thermostat> visibleThermostats = new ArrayList<Thermostat>(
					session.getThermostats());
			// remove this thermostat and sort the rest
			visibleThermostats.remove(thermostat);
			// Uses Thermostat's own natural ordering.
			Collections.sort(visibleThermostats);
			// load view content
			setContentView(R.layout.copy_schedule_view);
			thermostatList = ((ListView) findViewById(R.id.thermostat_list));
			header = (TextView) LayoutInflater.from(this).inflate(
					R.layout.copy_schedule_header, null);
			footer = (LinearLayout) LayoutInflater.from(this).inflate(
					R.layout.copy_schedule_footer, null);
			// Header and footer are added before setAdapter, which older Android versions require
			// for list header views.
			thermostatList.addHeaderView(header);
			thermostatList.addFooterView(footer);
			// create adapter for list
			adapter = new CopyScheduleAdapter(this, visibleThermostats,
					compatibleUuids, session);
			// set adapters to the lists
			thermostatList.setAdapter(adapter);
			// click behavior for thermostat list
			thermostatList.setOnItemClickListener(new ThermostatItemClickListener(this));
			// click behavior for copy button
			copyButton = (Button) footer.findViewById(R.id.copy_btn);
			copyButton.setOnClickListener(new CopyButtonClickListener(
					this));
			// setup view button
			updateCopyButton();
		}
	}
	
	/**
	 * Needs adapter and copyButton from onCreate; an alpha of 100 out of 255 dims the background
	 * as a visual cue while the button is disabled.
	 */
	final void updateCopyButton() {
		// enable the copy button only once something is selected
		if(null == adapter.getSelection()) {
			copyButton.setEnabled(false);
			copyButton.getBackground().setAlpha(100);
		} else {
			copyButton.setEnabled(true);
			copyButton.getBackground().setAlpha(255);
		}
	}
}
