package net.lanlatra.android.view.radius;

import android.view.View;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;

/**
 * Lets the user try again when the geofence could not be registered.
 */
public class RegisterErrorListener implements OnFailureListener {
	private final SetupCompleteView view;

	public RegisterErrorListener(SetupCompleteView view) {
		this.view = view;
	}

	@Override
	public void onFailure(Exception e) {
		// The spinner is hidden and Done enabled again on any failure, so the user can retry; only
		// the not-available status also shows dialog 887.
		view.progressBar.setVisibility(View.GONE);
		view.doneButton.setEnabled(true);
		// geofences are not available unless location mode is high accuracy
		if (e instanceof ApiException
				&& ((ApiException) e).getStatusCode() == GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE) {
			view.showDialogSafely(887);
		}
	}
}
