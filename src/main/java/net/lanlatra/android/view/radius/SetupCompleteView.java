/*
 * Final step of radius setup: it shows the chosen radius and registers the geofence when the user
 * taps Done. onCreate takes the location id, coordinates, radius and duplicate device id from the
 * intent extras, and finishes at once if there are none. The radius, converted for display by the
 * session's miles setting, replaces the %RADIUS% placeholder in the layout text. Tapping Done
 * disables the button, shows progress and builds a region through GeofenceManager with result and
 * error listeners before registering it. notifyDone posts a completion task to the main thread,
 * and openLocations returns to the location list.
 */
package net.lanlatra.android.view.radius;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.geofence.GeofenceManager;
import net.lanlatra.android.view.LocationView;

public class SetupCompleteView extends AbstractRadiusView {
	String locationId;
	private TextView setupCompleteText;
	double latitude, longitude, radius;
	Button doneButton;
	ProgressBar progressBar;
	String duplicateDeviceId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			finish();
			overridePendingTransition(0, 0);
			return;
		}

		locationId = extras.getString("locationId");
		// getDouble gives 0.0 for a missing key, so absent coordinates or radius become zero
		// rather than failing.
		latitude = extras.getDouble("latitude");
		longitude = extras.getDouble("longitude");
		radius = extras.getDouble("radius");
		duplicateDeviceId = extras.getString("duplicateDeviceId");

		setContentView(R.layout.radius_setup_complete_view);

		setupCompleteText = (TextView)findViewById(R.id.setup_complete);
		// Only the displayed value is converted. registerGeofence still passes the raw radius from
		// the extras.
		double convertedRadius = GeofenceManager.toDisplayDistance(radius, session.useMiles);
		// replaceAll treats %RADIUS% as a regex, but it holds no special characters, so every
		// literal occurrence is replaced.
		setupCompleteText.setText(setupCompleteText.getText().toString().replaceAll("%RADIUS%", GeofenceManager.formatDistance(convertedRadius, session.useMiles)));

		doneButton = (Button) findViewById(R.id.done);
		doneButton.setOnClickListener(new DoneClickListener(this));

		progressBar = (ProgressBar)findViewById(R.id.progress);
	}

	private void registerGeofence(Context context) {
		GeofenceManager.createRegion(context, locationId, latitude, longitude, radius)
				.addListener(new RegisterResultListener(this))
				.addListener(new RegisterErrorListener(this))
				.register();
	}

	final void notifyDone() {
		// The main looper makes SetupCompleteTask run on the UI thread even when notifyDone is
		// called from another thread.
		final Handler uiHandler = new Handler(Looper.getMainLooper());
		uiHandler.post(new SetupCompleteTask(this));
	}

	final void openLocations() {
		// CLEAR_TOP returns to an existing LocationView and removes the setup screens stacked
		// above it.
		Intent intent = new Intent(this, LocationView.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
			case 887:
				return createChoiceDialog(getString(R.string.ls_not_high_accuracy_title), getString(R.string.ls_not_high_accuracy_message), "Settings", new LocationSettingsClickListener(this), "Cancel", new DialogFactory(this));
		}
		// Any dialog id other than 887 falls through to the superclass.
		return super.onCreateDialog(id);
	}

	/**
	 * Registers the geofence, showing progress until it is done.
	 */
	static class DoneClickListener implements View.OnClickListener {
		private final SetupCompleteView view;

		DoneClickListener(SetupCompleteView view) {
			this.view = view;
		}

		@Override
		public void onClick(View v) {
			// The button stays disabled after the tap, so further taps cannot start a second
			// registration from this listener.
			view.doneButton.setEnabled(false);
			view.progressBar.setVisibility(View.VISIBLE);
			view.registerGeofence(view);
		}
	}
}
