/*
 * Lists the devices registered to the location named by the "locationId" extra. Each onResume
 * calls refresh, which rebuilds the screen from the session: the user's own device fills the fixed
 * deviceRow, and every other device gets an inflated row and divider in deviceList, ordered by
 * DeviceOrderComparator. The context menu's delete item calls removeDevice on the row that opened
 * the menu, and confirmStateOverride asks before flipping a device between home and away.
 */
package net.lanlatra.android.view.radius;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.model.GeofenceDevice;
import net.lanlatra.android.model.GeofenceDevice.ProximityState;
import net.lanlatra.android.model.Location;
import net.lanlatra.android.view.radius.device.DeviceRow;

/**
 * Allows users to view all the devices registered to a location
 * and delete registered devices.
 */
public class DevicesView extends AbstractRadiusView {
	private static final String TAG = DevicesView.class.getSimpleName();

	private LinearLayout deviceList;
	private LayoutInflater inflater;
	private DeviceRow deviceRow;
	private View selectedView;

	/**
	 * Stays null when the activity is started without extras.
	 */
	String locationId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			locationId = bundle.getString("locationId");
		}
		
		setContentView(R.layout.radius_devices_view);
		deviceRow = (DeviceRow)findViewById(R.id.device_row);
		deviceList = (LinearLayout)findViewById(R.id.device_list);
		inflater = LayoutInflater.from(this);
	}

	/**
	 * Displays all devices registered to a location with
	 * this user's device at the top and all the other
	 * registered devices following in sorted order.
	 */
	public void refresh() {
		// get the location
		Location location = session.getLocation(locationId);
		// A missing location or a missing user device closes the screen, and
		// overridePendingTransition(0, 0) suppresses the closing animation.
		if (location == null) {
			AppLog.debug(TAG, "location null, finishing activity");
			finish();
			overridePendingTransition(0, 0);
			return;
		}
		
		// get the devices of this location
		Map<String, GeofenceDevice> devices = location.getGeofenceDevices();
		GeofenceDevice userDevice = null;
		if (devices != null) {
			userDevice = devices.get(location.getGeofenceDeviceId());
		}

		// Past this check devices is non-null, because userDevice can only be found through it, so
		// the loop below uses it without another check.
		if (userDevice == null) {
			AppLog.debug(TAG, "user device null, finishing activity");
			finish();
			overridePendingTransition(0, 0);
			return;
		}
		
		// show user device
		deviceRow.bind(this, locationId, location.getGeofenceDeviceId(), false);
		deviceRow.setName(userDevice.getDeviceName());
		deviceRow.setLastUpdate(userDevice.getLastUpdateFormatted());
		deviceRow.setRegistered(userDevice.getRegisteredDateFormatted());
		deviceRow.setStatus(getStateLabel(userDevice.getState()));

		// add all the other devices
		deviceList.removeAllViews();
		// Iterates a sorted copy, so the map is not reordered, and skips the user's device because
		// it is already shown above.
		for (Map.Entry<String, GeofenceDevice> entry : sortedCopy(
				devices.entrySet(), new DeviceOrderComparator(this))) {
			// skip user's device
			if (entry.getKey().equals(location.getGeofenceDeviceId())) continue;
			
			// add a list row for the device
			DeviceRow row = (DeviceRow)inflater.inflate(R.layout.radius_device_list_row, null);
			View divider = inflater.inflate(R.layout.settings_divider, null);
			row.bind(this, locationId, entry.getKey());
			row.setName(entry.getValue().getDeviceName());
			row.setLastUpdate(entry.getValue().getLastUpdateFormatted());
			row.setRegistered(entry.getValue().getRegisteredDateFormatted());
			row.setStatus(getStateLabel(entry.getValue().getState()));
			deviceList.addView(row);
			// Each row is followed by a divider, so deviceList's children alternate between row
			// and divider.
			deviceList.addView(divider);
		}
	}
	
	/**
	 * HOME and AWAY use the string resources; any other state falls back to its own getLabel text.
	 */
	private String getStateLabel(ProximityState state) {
		return state == ProximityState.AWAY ? 
				getResources().getString(R.string.away_label) : 
				state == ProximityState.HOME ? 
						getResources().getString(R.string.home_label) : state.getLabel();
	}
	
	public void clearSelection() {
		// Walks every child, dividers included, so whichever row the context menu marked is
		// unselected.
		for (int i=0; i<deviceList.getChildCount(); i++) {
			deviceList.getChildAt(i).setSelected(false);
		}
	}
	
	public void confirmStateOverride(final String deviceId, final TextView stateLabel) {		
		Location location = session.getLocation(locationId);
		Map<String, GeofenceDevice> devices = location.getGeofenceDevices();
		GeofenceDevice device = devices.get(deviceId);
		if (device == null) {
			AppLog.debug(TAG, "device null, finishing activity");
			finish();
			overridePendingTransition(0, 0);
			return;
		}

		// AWAY becomes HOME and any other state, HOME included, becomes AWAY; for a HOME device
		// the dialog says it will be set to the away label.
		final ProximityState nextState = device.getState() == 
				ProximityState.AWAY ? 
						ProximityState.HOME : ProximityState.AWAY;
		
		// The new state and the caller's stateLabel go to ConfirmOverrideListener, so nothing
		// changes unless Yes is pressed.
		new AlertDialog.Builder(this)
		.setTitle("Override Proximity State")
		.setMessage("Are you sure you want to override? " + 
				device.getDeviceName() + " will be set to "+ getStateLabel(nextState) + ".")
		.setPositiveButton("Yes", new ConfirmOverrideListener(
				this, deviceId, nextState, stateLabel))
		.setNegativeButton("No", new CancelOverrideListener(this))
		.show();
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Marks the pressed view and keeps it so that onContextItemSelected knows which row to
		// delete; onContextMenuClosed clears the mark.
		v.setSelected(true);
		selectedView = v;
		getMenuInflater().inflate(R.menu.radius_device_menu, menu);
	}
	
	@Override
	public void onContextMenuClosed(Menu menu) {
		super.onContextMenuClosed(menu);
		clearSelection();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) clearSelection();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.delete:
			DeviceRow row = (DeviceRow)selectedView;
			row.removeDevice();
			return true;
		default:
			return super.onContextItemSelected(item);
		}		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}

	/**
	 * Copies into a new ArrayList before sorting, so the source keeps its order; Collections.sort
	 * is stable, so entries the comparator ranks equal keep their copied order.
	 */
	public static <T> List<T> sortedCopy(Collection<T> toCopy, Comparator<T> comparator) {
	    List<T> result = new ArrayList<>(toCopy);
	    Collections.sort(result, comparator);
	    return result;
	}

}
