package net.lanlatra.android.view.radius;

import android.view.View;

/**
 * Returns to the locations once setup is complete.
 */
public class SetupCompleteTask implements Runnable {
	private final SetupCompleteView view;

	public SetupCompleteTask(SetupCompleteView view) {
		this.view = view;
	}

	/**
	 * Runs after setup completes; the spinner is hidden before the locations open.
	 */
	@Override
	public void run() {
		view.progressBar.setVisibility(View.GONE);
		view.openLocations();
	}
}
