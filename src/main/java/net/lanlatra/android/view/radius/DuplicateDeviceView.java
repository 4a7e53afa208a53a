/*
 * Shows which device is already registered to a location before setup finishes. onCreate fills
 * %NAME% and %DATE% in the layout's text from the session's copy of that device. Both buttons
 * receive the same Intent to SetupCompleteView, which carries the incoming extras, and
 * RemoveDeviceClickListener deletes the duplicate before following it.
 */
package net.lanlatra.android.view.radius;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import net.lanlatra.android.model.GeofenceDevice;
import net.lanlatra.android.services.api.ApiListener;

/**
 * Shows a device that is already registered to the location and lets
 * the user remove it or leave it registered before completing setup.
 */
public class DuplicateDeviceView extends AbstractRadiusView {
	private String locationId, duplicateDeviceId;
	
	private TextView duplicateText;
	private Button removeButton, leaveButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		// Without extras there is no location or device to show, so the screen closes with no
		// animation.
		if (extras == null) {
			finish();
			overridePendingTransition(0, 0);
			return;
		}
		
		locationId = extras.getString("locationId");
		duplicateDeviceId = extras.getString("duplicateDeviceId");
		setContentView(R.layout.radius_duplicate_device_view);

		GeofenceDevice device = session.getLocation(
				locationId).getGeofenceDevices().get(duplicateDeviceId);
		
		// Locale.US fixes the English AM/PM text whatever the device locale is; a missing
		// registered date shows as "unknown date".
		SimpleDateFormat format = new SimpleDateFormat("M/dd/yy 'at' h:mm a", Locale.US);
		String registeredText = device.getRegisteredDate() != null ? 
				format.format(device.getRegisteredDate()) : "unknown date";
		
		duplicateText = (TextView)findViewById(R.id.duplicate_device);
		String body = duplicateText.getText().toString();
		// The name is inserted literally, so a "$" or "\" in the name does not affect
		// the output.
		body = body.replace("%NAME%", device.getDeviceName());
		// The %DATE% pattern holds no regex metacharacters, so replaceAll matches it literally.
		body = body.replaceAll("%DATE%", registeredText);
		duplicateText.setText(body);
		
		Intent nextAction = new Intent(this, SetupCompleteView.class);
		// Every incoming extra, including locationId and duplicateDeviceId, is passed on to the
		// next screen.
		nextAction.putExtras(extras);
		
		removeButton = (Button)findViewById(R.id.primary_btn);
		removeButton.setText("Remove Existing Device");
		removeButton.setOnClickListener(new RemoveDeviceClickListener(this, nextAction));
		
		leaveButton = (Button)findViewById(R.id.secondary_btn);
		leaveButton.setText("Leave Registered");		
		leaveButton.setOnClickListener(new LeaveDeviceClickListener(this, nextAction));
	}
	

	/**
	 * Removes the other registered device, then goes on to finish the setup.
	 */
	static class RemoveDeviceClickListener implements View.OnClickListener {
		private final DuplicateDeviceView view;
		private final Intent nextAction;

		RemoveDeviceClickListener(DuplicateDeviceView view, Intent nextAction) {
			this.view = view;
			this.nextAction = nextAction;
		}

		@Override
		public void onClick(View v) {
			// Sends the removal with an empty listener array, so nothing here waits for or sees
			// its outcome. It then drops the device from the session's cached map before moving
			// on.
			view.app.removeGeofenceDevice(view.locationId, view.duplicateDeviceId, new ApiListener[0]);
			view.session.getLocation(view.locationId).getGeofenceDevices().remove(view.duplicateDeviceId);
			view.startActivitySlideLeft(nextAction);
		}
	}
}
