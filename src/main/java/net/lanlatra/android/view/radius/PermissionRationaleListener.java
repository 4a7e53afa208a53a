package net.lanlatra.android.view.radius;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import net.lanlatra.android.permission.PermissionUtil;

/**
 * Asks for the location permission again once the user has read why it is needed; the answer
 * comes to the activity's onRequestPermissionsResult.
 */
public class PermissionRationaleListener implements DialogInterface.OnClickListener {
	private final Activity activity;

	public PermissionRationaleListener(Activity activity, Context context) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The return value is not used; the user's answer arrives later, not from this call.
		PermissionUtil.hasLocationPermission(activity);
	}
}
