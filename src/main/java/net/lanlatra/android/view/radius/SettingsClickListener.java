package net.lanlatra.android.view.radius;

import android.content.DialogInterface;

/**
 * Opens the app's system settings, where a permission is granted or the app moved to internal storage.
 */
public class SettingsClickListener implements DialogInterface.OnClickListener {
	private final AbstractRadiusSetupView view;

	public SettingsClickListener(AbstractRadiusSetupView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Every button of the dialog opens the settings, since which is never checked.
		view.openAppSettings();
	}
}
