/*
 * On device boot, reads the geofences saved in preferences and registers them again through the
 * geofence manager. A null intent, any other action, or a null or empty saved list does nothing.
 */
package com.privomex.xivley.broadcastreceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.privomex.xivley.util.GeofenceManager;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.Geofence;

import java.util.List;

public class BootCompleteReceiver extends BroadcastReceiver
{
	private static String TAG = BootCompleteReceiver.class.getSimpleName();

	@Override
	public void onReceive (Context context, Intent intent)
	{
		Log.d (TAG, "onReceive:: BOOT COMPLETED");

		if (null == intent || null == intent.getAction()) return;

		String action = intent.getAction();

		if (Intent.ACTION_BOOT_COMPLETED.equals (action))
		{
			Log.d (TAG, "ACTION_NAME:: " + action);

			List<Geofence> geofences = PrefsManager.getInstance().getGeofences();

			// A null or empty list is skipped, so the manager is never asked to add nothing.
			if (null != geofences && geofences.size() > 0)
				GeofenceManager.getInstance().addGeofences (geofences);
		}
	}
}
