/*
 * Responds to any broadcast it receives, because the action is never checked. It logs the current
 * time and forwards a broadcast tagged "AlarmManagerForWidget" to the widget provider with the ids
 * of all its widgets, so the provider updates every placed instance.
 */
package com.privomex.xivley.broadcastreceivers;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.privomex.xivley.widget.AppWidgetProvider;

import java.text.DateFormat;
import java.util.Date;

public class WidgetAlarmManagerBroadcastReceiver extends BroadcastReceiver
{
	private static String TAG = WidgetAlarmManagerBroadcastReceiver.class.getSimpleName();

	@Override
	public void onReceive (Context context, Intent intent)
	{
		String formatDate = DateFormat.getDateTimeInstance().format (new Date());
		Log.d (TAG, "onReceive:: update widget:: " + formatDate);

		Intent i = new Intent (context, AppWidgetProvider.class);
		i.setAction ("AlarmManagerForWidget");
		AppWidgetManager mgr = AppWidgetManager.getInstance (context);
		ComponentName cn = new ComponentName (context, AppWidgetProvider.class);
		int [] ids = mgr.getAppWidgetIds (cn);

		// With null ids the method returns before sending anything.
		if (null == ids) return;

		i.putExtra (AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
		context.sendBroadcast (i);
	}
}
