package net.lanlatra.android.view.radius;

import com.google.android.gms.tasks.OnSuccessListener;

/**
 * Finishes the setup once the geofence is registered.
 */
public class RegisterResultListener implements OnSuccessListener<Void> {
	private final SetupCompleteView view;

	public RegisterResultListener(SetupCompleteView view) {
		this.view = view;
	}

	@Override
	public void onSuccess(Void result) {
		// Only a successful registration ends setup; failures go to RegisterErrorListener instead.
		view.notifyDone();
	}
}
