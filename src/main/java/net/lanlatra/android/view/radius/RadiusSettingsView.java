/*
 * Shows the geofence settings screen for the location named by the "locationId" extra. onCreate
 * stores that id, inflates the layout and hooks click listeners to the devices, location, radius
 * and help rows. Each onResume reads the monitoring state again from GeofenceManager, sets the
 * toggle and the enabled state of each row, and fills in the last entered and exited times from
 * the stored location stats. If the session has no such location, the activity closes with no
 * animation. scheduleRefresh posts a refresh task to the main thread, and restartSetup sends the
 * user back into setup for the same location.
 */
package net.lanlatra.android.view.radius;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.luxproducts.homecomfort.thermostat.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.geofence.GeofenceManager;
import net.lanlatra.android.geofence.LocationStats;
import net.lanlatra.android.model.GeofenceDevice;
import net.lanlatra.android.model.Location;

public class RadiusSettingsView extends AbstractRadiusSetupView {
	protected static final String TAG = RadiusSettingsView.class.getSimpleName();

	String locationId;
	private TextView lastEnteredView;
	private TextView lastExitedView;
	RelativeLayout radiusRow, locationRow, devicesRow;
	private RelativeLayout helpRow;
	ToggleButton toggle;
	ProgressBar progressBar;
	/**
	 * Month/day/year with 12-hour time and an AM/PM marker, always in US locale whatever the
	 * device language.
	 */
	private SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy h:mm a", Locale.US);
	/**
	 * Gates the location and radius rows together with the toggle. It is set only through
	 * setSearching and starts true, so until then those rows follow the toggle alone.
	 */
	boolean enabled = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			locationId = extras.getString("locationId");
		}
		setContentView(R.layout.radius_settings_view);

		lastEnteredView = (TextView)findViewById(R.id.radius_last_entered);
		lastExitedView = (TextView)findViewById(R.id.radius_last_exited);

		toggle = (ToggleButton)findViewById(R.id.radius_toggle);
		progressBar = (ProgressBar)findViewById(R.id.progress);

		devicesRow = (RelativeLayout)findViewById(R.id.radius_devices);
		devicesRow.setOnClickListener(new DevicesRowClickListener(this));

		locationRow = (RelativeLayout)findViewById(R.id.radius_location);
		locationRow.setOnClickListener(new LocationRowClickListener(this));

		radiusRow = (RelativeLayout)findViewById(R.id.radius_radius);
		radiusRow.setOnClickListener(new RadiusRowClickListener(this));

		helpRow = (RelativeLayout)findViewById(R.id.radius_help);
		helpRow.setOnClickListener(new HelpRowClickListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The listener is detached while the toggle is set from stored state, so restoring the
		// checked value does not reach RadiusToggleListener as if the user had flipped it. It is
		// attached again afterwards.
		toggle.setOnCheckedChangeListener(null);
		boolean toggleChecked = GeofenceManager.isMonitoring(this, locationId);
		toggle.setChecked(toggleChecked);
		// The location and radius rows need monitoring on and the enabled flag set. The devices
		// row below needs only monitoring on and a geofence device for the location.
		locationRow.setEnabled(toggleChecked && enabled);
		radiusRow.setEnabled(toggleChecked && enabled);
		toggle.setOnCheckedChangeListener(new RadiusToggleListener(this));

		// If the location is not in the session, the screen ends with no transition, because every
		// lookup below depends on it.
		Location location = session.getLocation(locationId);
		if (location == null) {
			AppLog.debug(TAG, "location null, finishing activity");

			finish();
			overridePendingTransition(0, 0);
			return;
		}

		// enable/disable devices row depending on if the location has a geofence device
		GeofenceDevice geoFenceDevice = (location.getGeofenceDevices() != null) ? location.getGeofenceDevices().get(location.getGeofenceDeviceId()) : null;
		if (geoFenceDevice == null) {
			devicesRow.setEnabled(false);
		} else {
			devicesRow.setEnabled(toggleChecked);
		}

		LocationStats locationStats = app.getPrefs().getLocationStats();
		// The stats are maps keyed by location id. A location with no recorded event keeps
		// whatever text the view already has.
		Date lastEntered = locationStats.getLastEnter().get(locationId);
		if (lastEntered != null) {
			lastEnteredView.setText(dateFormat.format(lastEntered));
		}
		Date lastExited = locationStats.getLastExit().get(locationId);
		if (lastExited != null) {
			lastExitedView.setText(dateFormat.format(lastExited));
		}
	}

	final void scheduleRefresh() {
		// Posting to the main looper lets callers on any thread ask for a refresh, while
		// RadiusRefreshTask itself runs on the UI thread.
		final Handler uiHandler = new Handler(Looper.getMainLooper());
		uiHandler.post(new RadiusRefreshTask(this));
	}

	final void restartSetup() {
		AppLog.info(TAG, "failed to re-enable disabled region for: " + this.locationId);
		AppLog.info(TAG, "Restarting Radius setup");

		// CLEAR_TOP brings back an existing SetupView in the task and drops the activities above
		// it, instead of stacking a second one.
		Intent intent = new Intent(this, SetupView.class)
			.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("locationId", this.locationId);

		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	@Override
	protected void setSearching(boolean searching) {
		this.enabled = searching;
	}
}
