/*
 * After the app's own package is replaced, and only while the widget is enabled, clears the saved
 * widget-alarm flag and broadcasts to the app's widget provider with the ids of all its placed
 * widgets. Other actions, or a disabled widget, do nothing.
 */
package com.privomex.xivley.broadcastreceivers;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.widget.AppWidgetProvider;

public class PackageReplacedReceiver extends BroadcastReceiver
{
	private static String TAG = PackageReplacedReceiver.class.getSimpleName();

	@Override
	public void onReceive (Context context, Intent intent)
	{
		Log.d (TAG, "onReceive:: PKG REPLACED");

		if (null == intent || null == intent.getAction()) return;

		String action = intent.getAction();

		if (Intent.ACTION_MY_PACKAGE_REPLACED.equals (action))
		{
			Log.d (TAG, "ACTION_NAME:: " + action);

			if (PrefsManager.getInstance().isWidgetEnabled())
			{
				// The flag is cleared before the ids are looked up, so it stays cleared even when
				// no broadcast follows.
				PrefsManager.getInstance().setWidgetAlarmTriggered (false);
				Intent i = new Intent (context, AppWidgetProvider.class);
				// This action string lets the provider tell this broadcast apart from the alarm
				// broadcast, which uses "AlarmManagerForWidget".
				i.setAction ("PackageReplacedReceiver");
				AppWidgetManager mgr = AppWidgetManager.getInstance (context);
				ComponentName cn = new ComponentName (context, AppWidgetProvider.class);
				int [] ids = mgr.getAppWidgetIds (cn);

				if (null == ids) return;

				i.putExtra (AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
				context.sendBroadcast (i);
			}
		}
	}
}
