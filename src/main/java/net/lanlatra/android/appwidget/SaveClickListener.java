package net.lanlatra.android.appwidget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.view.View;

/**
 * Saves the picked thermostat for the widget and the refresh interval, schedules the updates and
 * hands the widget id back to the launcher.
 */
class SaveClickListener implements View.OnClickListener {

    private final ThermostatWidgetConfigure activity;

    SaveClickListener(ThermostatWidgetConfigure activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The thermostat and interval are stored before updates are scheduled, so the scheduled
        // updates find them.
        activity.prefs.setUuid(activity.selectedUuid);
        activity.prefs.setName(activity.selectedName);
        activity.session.setRefreshInterval(activity.intervalIndex);
        ThermostatWidgetProvider.scheduleUpdates(activity, AppWidgetManager.getInstance(activity));

        // The launcher keeps the new widget only when it gets RESULT_OK with the widget id.
        Intent result = new Intent();
        result.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, activity.appWidgetId);
        activity.setResult(Activity.RESULT_OK, result);
        activity.finish();
    }
}
