package net.lanlatra.android.view.radius;

/**
 * Reads the locations again once the session is ready, so a radius screen shows the location's
 * current devices.
 */
public class SessionReadyTask implements Runnable {
	private final AbstractRadiusView view;

	public SessionReadyTask(AbstractRadiusView view) {
		this.view = view;
	}

	/**
	 * Runs once the session is ready, so the devices this radius screen shows come from fresh
	 * locations.
	 */
	@Override
	public void run() {
		// the session is null when the screen is already finishing
		if (view.session != null) {
			view.getApp().requestLocationUpdate(false);
		}
	}
}
