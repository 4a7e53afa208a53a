package net.lanlatra.android.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

/**
 * Saves the picked location for the widget and the refresh interval, schedules the updates and
 * hands the widget id back to the launcher.
 */
class SaveListener implements View.OnClickListener {

    private final LocationWidgetConfigure activity;

    SaveListener(LocationWidgetConfigure activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The location and interval are stored before updates are scheduled, so the scheduled
        // updates find them.
        activity.widgetSettings.setLocationId(activity.selectedLocationId);
        activity.widgetSettings.setLocationName(activity.selectedLocationName);
        activity.app.getSession().setRefreshInterval(activity.intervalIndex);
        LocationWidgetProvider.scheduleUpdates(activity, AppWidgetManager.getInstance(activity));

        // The launcher keeps the new widget only when it gets RESULT_OK with the widget id.
        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
