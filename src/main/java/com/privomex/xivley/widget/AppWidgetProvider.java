/*
 * Keeps a home-screen widget showing a thermostat's room temperature, scheduled temperature and
 * mode, all read from a copy of the device cached in PrefsManager. fetchAndUpdate fetches the
 * device from the API into that cache. refreshWidget redraws the shared RemoteViews field from the
 * cache, and pushWidgetUpdate sends those views to every widget id. onReceive sends update, alarm
 * and package-replaced broadcasts to a fetch, and applies live property changes straight to the
 * cached thermostat. The "WidgetDeviceUpdated" action triggers a redraw and "cancelAlarmManager"
 * cancels the alarm. A one-shot exact alarm 15 minutes out, tracked by a flag in prefs, keeps the
 * fetches going.
 */
package com.privomex.xivley.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import retrofit2.Response;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util.SignalRModel;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.TemperatureConverter;
import com.privomex.xivley.broadcastreceivers.WidgetAlarmManagerBroadcastReceiver;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.ui.features.auth.splash.SplashActivity;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementation of App Widget functionality.
 */
public class AppWidgetProvider extends android.appwidget.AppWidgetProvider {

    private static final String LOG_TAG = AppWidgetProvider.class.getSimpleName();
    /**
     * Built lazily once for this instance and reused by every redraw. Setter calls pile up on it,
     * so each redraw path must set every view whose state it depends on.
     */
    private RemoteViews remoteViews;
    /**
     * Holds the Context from the latest callback; the helper methods read this field, so it must
     * be set before any of them run.
     */
    private Context context;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // There may be multiple widgets active, so update all of them
        this.context = context;
        // The views must exist before setClickIntent and the fetch write to them.
        ensureRemoteViews();
        setClickIntent();
        // Instruct the widget manager to update the widget
        fetchAndUpdate(appWidgetManager, appWidgetIds);
    }

    /**
     * API level 24 and below gets its own layout; newer levels use the standard one.
     */
    private void ensureRemoteViews() {
        if (remoteViews == null) {
            if (Build.VERSION.SDK_INT <= 24)//Nougat
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_layout_noughat);
            else
                remoteViews = new RemoteViews(context.getPackageName(), R.layout.app_widget_layout);
        }
    }

    /**
     * Tapping the widget root launches SplashActivity as a launcher entry with "isFromWidget"
     * true. Request code 0 with FLAG_UPDATE_CURRENT means repeated calls reuse one PendingIntent
     * and only refresh its extras.
     */
    private void setClickIntent() {
        Intent nextIntent = new Intent(context, SplashActivity.class);
        nextIntent.putExtra("isFromWidget", true);
        nextIntent.setAction(Intent.ACTION_MAIN);
        nextIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntentSecurity = PendingIntent.getActivity(context, 0,
                nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        remoteViews.setOnClickPendingIntent(R.id.parentView, pendingIntentSecurity);
    }

    /**
     * There are three states. With no cached thermostat, the widget shows placeholders with the
     * bar off and the mode icon hidden. A cached but not-online thermostat gets the Wi-Fi icon and
     * placeholders. An online one gets its real temperatures and mode icons.
     */
    private void refreshWidget() {
        ensureRemoteViews();
        Thermostat thermostat = PrefsManager.getInstance().getDeviceInfoForWidget();
        if (thermostat != null) {
            if (!thermostat.isOnline()) {
                showWifiNotConnected();
            } else {
                // Passing false reveals the value views. It must run before showTemperatures,
                // which may hide the desired temperature again.
                setTemperatureVisibility(false);
                showTemperatures(thermostat);
                setModeIcons(thermostat);
            }
        } else {
            showDeviceOffline();
        }
    }

    /**
     * setTemperatureVisibility(true) makes the mode icon visible, so it is hidden again
     * afterwards.
     */
    private void showDeviceOffline() {
        setTemperatureVisibility(true);
        remoteViews.setViewVisibility(R.id.iv_device_mode, View.GONE);
        remoteViews.setImageViewResource(R.id.iv_bar_device_mode, R.drawable.ic_widget_bar_off);
    }


    private void showWifiNotConnected() {
        remoteViews.setImageViewResource(R.id.iv_device_mode, R.drawable.wifi_not_connected);
        remoteViews.setImageViewResource(R.id.iv_bar_device_mode, R.drawable.ic_widget_bar_off);
        setTemperatureVisibility(true);
    }

    /**
     * true shows the placeholder views and hides the values; false does the reverse. The mode icon
     * is made visible either way.
     */
    private void setTemperatureVisibility(boolean isOfflineOrOnline) {
        remoteViews.setViewVisibility(R.id.tv_deg_symbol, isOfflineOrOnline ? View.GONE : View.VISIBLE);
        remoteViews.setViewVisibility(R.id.tv_desired_temp, isOfflineOrOnline ? View.INVISIBLE : View.VISIBLE);
        remoteViews.setViewVisibility(R.id.tv_desired_temp_default, isOfflineOrOnline ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(R.id.tv_room_temp, isOfflineOrOnline ? View.GONE : View.VISIBLE);
        remoteViews.setViewVisibility(R.id.tv_room_temp_default, isOfflineOrOnline ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(R.id.tv_room_temp_text, isOfflineOrOnline ? View.GONE : View.VISIBLE);
        remoteViews.setViewVisibility(R.id.tv_room_temp_text_default, isOfflineOrOnline ? View.VISIBLE : View.GONE);
        remoteViews.setViewVisibility(R.id.tv_room_temp_deg_symbol, isOfflineOrOnline ? View.GONE : View.VISIBLE);
        remoteViews.setViewVisibility(R.id.iv_device_mode, View.VISIBLE);
    }

    /**
     * The room temperature is rounded for the thermostat's unit, and the "" prefix turns it into
     * text. The desired temperature shows only when the scheduled value is not -1 and the system
     * mode is not 0. For example, scheduled 72 in mode 1 shows "72", while mode 0 or a value of -1
     * swaps in the placeholder.
     */
    private void showTemperatures(Thermostat thermostat) {
        remoteViews.setTextViewText(R.id.tv_room_temp, "" + TemperatureConverter.roundForUnit(thermostat.getCurrentTemp(),
                thermostat.getTempFormat()));

        if (thermostat.getScheduledTemp() != -1 && thermostat.getSystemMode() != 0) {
            remoteViews.setTextViewText(R.id.tv_desired_temp, "" + thermostat.getScheduledTemp());
        } else {
            remoteViews.setViewVisibility(R.id.tv_deg_symbol, View.GONE);
            remoteViews.setViewVisibility(R.id.tv_desired_temp, View.INVISIBLE);
            remoteViews.setViewVisibility(R.id.tv_desired_temp_default, View.VISIBLE);
        }
    }

    /**
     * Auto-change takes priority over the system mode. Modes 0, 1 and 2 pick the off, heat and
     * cool icon pairs. Any other mode leaves whatever images were last set on the shared views.
     */
    private void setModeIcons(Thermostat thermostat) {
        Log.d(LOG_TAG, "AUTO_CHANGE:: " + thermostat.isAutoChange());
        Log.d(LOG_TAG, "SYSTEM_MODE:: " + thermostat.getSystemMode());
        if (thermostat.isAutoChange()) {
            remoteViews.setImageViewResource(R.id.iv_device_mode, R.drawable.ic_widget_icon_auto);
            remoteViews.setImageViewResource(R.id.iv_bar_device_mode, R.drawable.ic_widget_bar_auto);
        } else {
            switch (thermostat.getSystemMode()) {
                case 0:
                    remoteViews.setImageViewResource(R.id.iv_device_mode, R.drawable.ic_widget_icon_off);
                    remoteViews.setImageViewResource(R.id.iv_bar_device_mode, R.drawable.ic_widget_bar_off);
                    break;
                case 1:
                    remoteViews.setImageViewResource(R.id.iv_device_mode, R.drawable.ic_widget_icon_heat);
                    remoteViews.setImageViewResource(R.id.iv_bar_device_mode, R.drawable.ic_widget_bar_heat);
                    break;
                case 2:
                    remoteViews.setImageViewResource(R.id.iv_device_mode, R.drawable.ic_widget_icon_cool);
                    remoteViews.setImageViewResource(R.id.iv_bar_device_mode, R.drawable.ic_widget_bar_cool);
                    break;
            }
        }
    }

    /**
     * With no network it returns without touching the widget, which keeps its last drawing. The
     * alarm is scheduled only while the flag is clear. A missing device or user id clears the
     * cache and draws the offline state.
     */
    private void fetchAndUpdate(final AppWidgetManager manager, final int[] appWidgetIds) {
        if (!AppUtils.isNetworkConnected(context)) {
            return;
        }

        final String deviceId = PrefsManager.getInstance().getString("DeviceIdForWidget");
        final String userId = PrefsManager.getInstance().getUserId();
        if(!PrefsManager.getInstance().isWidgetAlarmTriggered())
            scheduleAlarm(context);
        if (deviceId == null || deviceId.isEmpty() || userId == null || userId.isEmpty()) {
            updateWithoutData(manager, appWidgetIds);
            return;
        }

        ApiClient.getInstance().getDeviceInfo(deviceId, new RequestCallback() {

            // A null response stores nothing and leaves the widget as it was.
            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    PrefsManager.getInstance().saveDeviceInfoForWidget((Thermostat) response);
                    pushWidgetUpdate(manager, appWidgetIds);
                }
            }

            @Override
            public void onFailure(retrofit2.Call apiCall, Throwable failure, String errorMessage) {
                // Failure only logs, so the widget keeps its previous drawing.
                Log.d(LOG_TAG, "onResponseFailure:: ");
            }

            @Override
            public void onResponse(Response apiResponse) {
                // An error status clears the cache and draws the no-device state.
                Log.d(LOG_TAG, "errorWithStatusCodes:: ");
                updateWithoutData(manager, appWidgetIds);
            }

            @Override
            public void onMessage(String message) {
                // If the message contains the unauthorized text, the stored device id is blanked,
                // so later fetches take the missing-id path.
                if(message.contains(LuxApp.getAppContext().getString(R.string.device_unauthorized_error_msg)))
                    PrefsManager.getInstance().saveString("DeviceIdForWidget", "");
                updateWithoutData(manager, appWidgetIds);
            }
        });
    }

    /**
     * Clearing the cache first makes refreshWidget take its no-thermostat branch. It also makes
     * scheduleAlarm stop re-arming on later broadcasts.
     */
    private void updateWithoutData(AppWidgetManager manager, int[] appWidgetIds) {
        PrefsManager.getInstance().saveDeviceInfoForWidget(null);
        pushWidgetUpdate(manager, appWidgetIds);
    }

    /**
     * Redraws from the cache and reattaches the click intent, then sends the same RemoteViews
     * object to each id. An empty id array updates nothing.
     */
    private void pushWidgetUpdate(AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        refreshWidget();
        setClickIntent();
        for (int appWidgetId : appWidgetIds) {
            appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        }
    }

    /**
     * Actions are compared ignoring case. super.onReceive runs at the end for every handled
     * action, and for the framework update action it also calls onUpdate.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;

        if (intent.getAction() == null)
            return;

        Log.d(LOG_TAG, intent.getAction());
        if (intent.getAction().equalsIgnoreCase(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                || intent.getAction().equalsIgnoreCase("AlarmManagerForWidget")
                || intent.getAction().equalsIgnoreCase("PackageReplacedReceiver")) {

            // The alarm is one-shot, so its own broadcast always re-arms it. The other actions arm
            // it only when the flag is clear.
            if (intent.getAction().equalsIgnoreCase("AlarmManagerForWidget"))
                scheduleAlarm(context);
            else if(!PrefsManager.getInstance().isWidgetAlarmTriggered())
                scheduleAlarm(context);

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            int[] thisWidget = appWidgetManager.getAppWidgetIds(new ComponentName(context.getApplicationContext(), AppWidgetProvider.class));
            // Set before fetchAndUpdate, which reads the field.
            this.context = context;
            fetchAndUpdate(appWidgetManager, thisWidget);
        } else if (intent.getAction().equalsIgnoreCase("WidgetDevicePropertyChangeAction")) {
            // A live change applies only when both the model and a cached thermostat exist, and
            // their device ids match ignoring case.
            SignalRModel signalRModel = (SignalRModel) intent.getSerializableExtra("SignalRModel");
            Thermostat thermostat = PrefsManager.getInstance().getDeviceInfoForWidget();
            if (signalRModel == null || thermostat == null)
                return;

            if (!signalRModel.getDeviceId().equalsIgnoreCase(thermostat.getId()))
                return;

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            int[] thisWidget = appWidgetManager.getAppWidgetIds(new ComponentName(context.getApplicationContext(), AppWidgetProvider.class));
            if (this.context == null)
                this.context = context;

            // Each known key parses the value, sets that one field, saves the thermostat and
            // redraws. Unknown keys are ignored. Double.parseDouble and Integer.parseInt throw
            // NumberFormatException on text that is not a number.
            String k = signalRModel.getPropertyName();
            String v = signalRModel.getPropertyValue();
            Log.d(LOG_TAG, "SIGNAL_R:: " + k + " " + v);

            switch (k) {
                case "currenttemp":
                    thermostat.setCurrentTemp(Double.parseDouble(v));
                    PrefsManager.getInstance().saveDeviceInfoForWidget(thermostat);
                    pushWidgetUpdate(appWidgetManager, thisWidget);
                    break;
                case "systemmode":
                    thermostat.setSystemMode(Integer.parseInt(v));
                    PrefsManager.getInstance().saveDeviceInfoForWidget(thermostat);
                    pushWidgetUpdate(appWidgetManager, thisWidget);
                    break;
                case "desiredtemp":
                    thermostat.setDesiredTemp(Double.parseDouble(v));
                    PrefsManager.getInstance().saveDeviceInfoForWidget(thermostat);
                    pushWidgetUpdate(appWidgetManager, thisWidget);
                    break;
                case "autochange":
                    // "1" or "true" in any case turns auto-change on; any other value turns it
                    // off.
                    if (v.equalsIgnoreCase("1") || v.equalsIgnoreCase("true"))
                        thermostat.setAutoChange(true);
                    else
                        thermostat.setAutoChange(false);
                    PrefsManager.getInstance().saveDeviceInfoForWidget(thermostat);
                    pushWidgetUpdate(appWidgetManager, thisWidget);
                    break;
                case "runmode":
                    thermostat.setRunMode(Integer.parseInt(v));
                    PrefsManager.getInstance().saveDeviceInfoForWidget(thermostat);
                    pushWidgetUpdate(appWidgetManager, thisWidget);
                    break;
                case "tempformat":
                    thermostat.setTempFormat(Integer.parseInt(v));
                    PrefsManager.getInstance().saveDeviceInfoForWidget(thermostat);
                    pushWidgetUpdate(appWidgetManager, thisWidget);
                    break;
                case "isonline":
                    // Boolean.parseBoolean returns true only for "true" ignoring case, so here "1"
                    // reads as offline, unlike the autochange case.
                    thermostat.setOnline(Boolean.parseBoolean(v));
                    PrefsManager.getInstance().saveDeviceInfoForWidget(thermostat);
                    pushWidgetUpdate(appWidgetManager, thisWidget);
                    break;
                case "awayheat":
                    thermostat.setAwayHeat(Double.parseDouble(v));
                    PrefsManager.getInstance().saveDeviceInfoForWidget(thermostat);
                    pushWidgetUpdate(appWidgetManager, thisWidget);
                    break;
                case "awaycool":
                    thermostat.setAwayCool(Double.parseDouble(v));
                    PrefsManager.getInstance().saveDeviceInfoForWidget(thermostat);
                    pushWidgetUpdate(appWidgetManager, thisWidget);
                    break;
                case "holdheat":
                    thermostat.setHoldHeat(Double.parseDouble(v));
                    PrefsManager.getInstance().saveDeviceInfoForWidget(thermostat);
                    pushWidgetUpdate(appWidgetManager, thisWidget);
                    break;
                case "holdcool":
                    thermostat.setHoldCool(Double.parseDouble(v));
                    PrefsManager.getInstance().saveDeviceInfoForWidget(thermostat);
                    pushWidgetUpdate(appWidgetManager, thisWidget);
                    break;
                case "overrideheat":
                    thermostat.setOverrideHeat(Double.parseDouble(v));
                    PrefsManager.getInstance().saveDeviceInfoForWidget(thermostat);
                    pushWidgetUpdate(appWidgetManager, thisWidget);
                    break;
                case "overridecool":
                    thermostat.setOverrideCool(Double.parseDouble(v));
                    PrefsManager.getInstance().saveDeviceInfoForWidget(thermostat);
                    pushWidgetUpdate(appWidgetManager, thisWidget);
                    break;
                default:
                    break;
            }
        } else if (intent.getAction().equalsIgnoreCase("WidgetDeviceUpdated")) {
            if (this.context == null)
                this.context = context;

            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context.getApplicationContext());
            int[] thisWidget = appWidgetManager.getAppWidgetIds(new ComponentName(context.getApplicationContext(), AppWidgetProvider.class));
            pushWidgetUpdate(appWidgetManager, thisWidget);
        } else if (intent.getAction().equalsIgnoreCase("cancelAlarmManager")) {
            if (this.context == null)
                this.context = context;

            // Uses the stored field, which falls back to this call's context only when no earlier
            // callback set it.
            cancelAlarm(this.context);
        }
        super.onReceive(context, intent);
    }


    @Override
    public void onEnabled(Context context) {
        Log.d(LOG_TAG, "onEnabled:: ");
        trackEvent("onEnabled");
        super.onEnabled(context);
        // Records in prefs that at least one widget instance exists.
        PrefsManager.getInstance().setWidgetEnabled(true);
    }

    /**
     * Without a cached thermostat it clears the flag and sets no alarm. The chain then stops until
     * a fetch stores data and another broadcast schedules it again.
     */
    private void scheduleAlarm(Context context) {
        if (PrefsManager.getInstance().getDeviceInfoForWidget() == null) {
            PrefsManager.getInstance().setWidgetAlarmTriggered(false);
            return;
        }
        // The flag stops update broadcasts from piling on more alarms until cancelAlarm, or a
        // missing cache above, clears it.
        PrefsManager.getInstance().setWidgetAlarmTriggered(true);
        Log.d(LOG_TAG, "ALARM_MANAGER_STARTED");

        // Construct an intent that will execute the AlarmReceiver
        Intent intent = new Intent(context, WidgetAlarmManagerBroadcastReceiver.class);
        // Create a PendingIntent to be triggered when the alarm goes off
        final PendingIntent pIntent = PendingIntent.getBroadcast(context, 0,
                intent, 0);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        // The trigger is 15 * 60 * 1000 = 900000 ms after the current wall-clock time. On API 23
        // and up the allow-while-idle variant lets it fire during Doze.
        if (Build.VERSION.SDK_INT < 23) {
            alarmManager.setExact(AlarmManager.RTC, System.currentTimeMillis() + 15 * 60 * 1000, pIntent);
        } else {
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC, System.currentTimeMillis() + 15 * 60 * 1000, pIntent);
        }
    }

    @Override
    public void onDisabled(Context context) {
        Log.d(LOG_TAG, "onDisabled:: ");
        trackEvent("onDisabled");
        // Runs when the last widget instance is removed; it clears the enabled flag and stops the
        // refresh alarm.
        PrefsManager.getInstance().setWidgetEnabled(false);
        cancelAlarm(context);
        super.onDisabled(context);
    }

    /**
     * The parameter carries a lifecycle name such as "onEnabled", sent under the "AppWidget"
     * event.
     */
    private void trackEvent(String exception) {
        Map<String, String> properties = new HashMap<>();
        properties.put("AppWidget", exception);
        Analytics.trackEvent("AppWidget", properties);
    }

    private void cancelAlarm(Context context) {
        // The flag is cleared before the null check, so even without an AlarmManager the next
        // broadcast can schedule a new alarm.
        PrefsManager.getInstance().setWidgetAlarmTriggered(false);
        Intent intent = new Intent(context, WidgetAlarmManagerBroadcastReceiver.class);
        final PendingIntent pIntent = PendingIntent.getBroadcast(context, 0,
                intent, 0);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null)
            return;
        Log.d(LOG_TAG, "ALARM_MANAGER_CANCELED");
        alarmManager.cancel(pIntent);
    }
}
