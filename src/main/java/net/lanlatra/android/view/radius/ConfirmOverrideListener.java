/*
 * Confirm button of the override dialog: it starts the app's location update with the new state's
 * name, then sets the same state on the cached device so that refresh shows it at once.
 */
package net.lanlatra.android.view.radius;

import android.content.DialogInterface;
import android.widget.TextView;

import net.lanlatra.android.model.GeofenceDevice.ProximityState;

/**
 * Posts the device's overridden proximity state for the location and shows it.
 */
public class ConfirmOverrideListener implements DialogInterface.OnClickListener {
	private final DevicesView view;
	private final String deviceId;
	private final ProximityState nextState;

	public ConfirmOverrideListener(DevicesView view, String deviceId, ProximityState nextState, TextView stateLabel) {
		this.view = view;
		this.deviceId = deviceId;
		this.nextState = nextState;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		view.getApp().runLocationUpdate(view.locationId, nextState.name(), deviceId);
		// Assumes the location and the device are both in the session; if either is missing, this
		// line throws NullPointerException.
		view.session.getLocation(view.locationId).getGeofenceDevices().get(deviceId).setState(nextState);
		view.refresh();
	}
}
