/*
 * Background work handler that keeps the home-screen thermostat widgets in step with thermostat
 * data. Each enqueued intent names a WidgetAction: UPDATE_ALL fetches every thermostat from the
 * server once and redraws all widgets of ThermostatWidgetProvider, while REFRESH redraws one
 * widget from the thermostat already held in the app session. Each widget's thermostat uuid and
 * display name live in its ThermostatWidgetPrefs, and widgets with no stored uuid are logged and
 * skipped. Every draw builds fresh RemoteViews for the thermostat_widget layout, attaches the
 * sign-in click target and pushes them through AppWidgetManager.
 */
package net.lanlatra.android.appwidget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.view.View;
import android.widget.RemoteViews;

import com.privomex.xivley.api.ApiClient;

import com.luxproducts.homecomfort.thermostat.R;

import java.util.HashMap;
import java.util.Map;

import net.lanlatra.android.AppData;
import net.lanlatra.android.AppLog;
import net.lanlatra.android.AppState;
import net.lanlatra.android.MercuryApplication;
import net.lanlatra.android.TemperatureFormatter;
import net.lanlatra.android.appwidget.model.SimpleThermostat;
import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;
import net.lanlatra.android.services.NetworkUtils;
import net.lanlatra.android.services.ServiceFactory;
import net.lanlatra.android.view.Authentication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThermostatWidgetService extends AbstractWidgetService {

    private static final String LOG_TAG = ThermostatWidgetService.class.getSimpleName();
    
    /**
     * Fixed job id passed to enqueueWork on every enqueue, so all widget work is routed to this
     * one service class.
     */
    private static final int JOB_ID = 432431;

    public static void enqueue(Context c, Intent intent) {
        enqueueWork(c, ThermostatWidgetService.class, JOB_ID, intent);
    }
    
    @Override
    public void onHandleWork(Intent intent) {
        WidgetAction command = null;
        try {
            // valueOf throws both for an action naming no WidgetAction and for a null action; the
            // exception is swallowed so command stays null and the check below handles it.
            command = WidgetAction.valueOf(intent.getAction());
        } catch (Exception e) {}

        if (command == null) {
            AppLog.error(LOG_TAG, "invalid command");
            return;
        }

        // A recognised action other than these two does nothing here.
        if (command == WidgetAction.UPDATE_ALL) {
            updateAll(intent);

        } else if (command == WidgetAction.REFRESH) {
            refreshWidget(intent);
        }
    }

    private void updateAll(Intent intent) {
        // Periodic updates are dropped when the screen is off or there is no network, so widgets
        // keep their last drawn content.
        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        if (!pm.isScreenOn()) {
            AppLog.info(LOG_TAG, "screen off, skipping thermostat widgets update");
            return;
        }

        if (!NetworkUtils.isConnected(this)) {
            AppLog.info(LOG_TAG, "no network connection, skipping thermostat widgets update");
            return;
        }

        AppData appData = new AppData(this);
        // The last update time is stored before fetching, so it is recorded even when the fetch
        // then fails.
        appData.setLastUpdateTime(System.currentTimeMillis());

        int[] ids = AppWidgetManager.getInstance(this)
                .getAppWidgetIds(new ComponentName(this, ThermostatWidgetProvider.class));

        // userToken is inherited state; without it every widget shows a sign-in prompt instead of
        // data.
        if (userToken == null) {
            for (int id : ids) {
                notifyError(id, "Please sign in to app.");
            }

        } else {
            updateWidgets(ids);
        }
    }

    private void refreshWidget(Intent intent) {
        // 0 is the default when the extra is missing and equals
        // AppWidgetManager.INVALID_APPWIDGET_ID.
        int id = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        if (id == 0) {
            AppLog.error(LOG_TAG, "invalid appWidgetId");
            return;
        }

        if (userToken == null) {
            notifyError(id, "Please sign in to app.");
            return;
        }

        // This uuid must match the widget's stored uuid, which refreshThermostat checks.
        String uuid = intent.getStringExtra("uuid");

        refreshThermostat(id, uuid);
    }

    /**
     * Redraws from the thermostat cached in the current app session, with no network call; it
     * returns silently when the widget has no stored uuid, the uuids differ (a null uuid never
     * matches), no session exists or the session lacks that thermostat.
     */
    private void refreshThermostat(int appWidgetId, String uuid) {
        ThermostatWidgetPrefs prefs = new ThermostatWidgetPrefs(this, appWidgetId);
        if (prefs.getUuid() == null) {
            AppLog.info(LOG_TAG, "can't refresh phantom widget: " + appWidgetId);
            return;
        }

        if (!prefs.getUuid().equals(uuid)) {
            AppLog.info(LOG_TAG, "uuids don't match");
            return;
        }

        AppLog.info(LOG_TAG, "refreshing widget for thermostat: " + uuid);

        AppState state = ((MercuryApplication) getApplicationContext()).peekSession();
        if (state == null) {
            AppLog.info(LOG_TAG, "state is null");
            return;
        }

        Thermostat thermostat = state.getThermostat(uuid);
        if (thermostat == null) {
            AppLog.info(LOG_TAG, "can't get thermostat: " + uuid);
            return;
        }

        // The stored name changes only when the session supplies a non-null, different name, so
        // prefs keep the last known name for error screens.
        if (thermostat.getName() != null) {
            if (!thermostat.getName().equals(prefs.getName())) {
                prefs.setName(thermostat.getName());
            }
        }

        showThermostat(appWidgetId, new SimpleThermostat(thermostat));
    }

    /**
     * Makes one fetch for all thermostats and matches each widget to the result by uuid, so the
     * request count does not grow with the number of widgets.
     */
    private void updateWidgets(int[] ids) {
        ApiClient c = ServiceFactory.createApiClient(
                ((MercuryApplication) getApplicationContext()).getUserAgent());

        try {
            JSONArray locations = NetworkUtils.fetchThermostats(userToken, deviceId, c, true);

            // Keyed by uuid; if two entries share a uuid the later one wins, and a malformed entry
            // is logged and skipped without failing the rest.
            Map<String, SimpleThermostat> thermostatMap = new HashMap<>();
            for (int j = 0; j < locations.length(); j++) {
                try {
                    JSONObject obj = locations.getJSONObject(j);
                    SimpleThermostat thermostat = new SimpleThermostat(obj);
                    thermostatMap.put(thermostat.getUUID(), thermostat);
                } catch (JSONException e) {
                    AppLog.error(LOG_TAG, "JSONException getting object at index " + j + " in array " + locations);
                }
            }

            for (int id : ids) {
                ThermostatWidgetPrefs prefs = new ThermostatWidgetPrefs(this, id);
                String uuid = prefs.getUuid();
                if (uuid == null) {
                    AppLog.info(LOG_TAG, "can't refresh phantom widget: " + id);
                    continue;
                }

                AppLog.info(LOG_TAG, "updating widget " + id + " for thermostat: " + uuid);

                SimpleThermostat thermostat = thermostatMap.get(uuid);
                // The stored thermostat is absent from the fetched list, so the widget shows an
                // error rather than stale values.
                if (thermostat == null) {
                    notifyError(id, "Can't access this thermostat.");
                    continue;
                }

                String name = prefs.getName();
                // Keeping the stored name current lets notifyError and the connection-failure path
                // label the widget without thermostat data.
                if (name == null || !name.equals(thermostat.getName())) {
                    prefs.setName(thermostat.getName());
                }

                showThermostat(id, thermostat);
            }

        } catch (AuthException e) {
            // Authentication failure is handed to the shared handler for all ids at once.
            handleAuthFailure(ids);

        } catch (ConnectionException e) {
            AppLog.error(LOG_TAG, "EdxConnectionException: " + e);

            // On a connection failure each configured widget is redrawn from the bare layout with
            // only its stored name and click target set.
            for (int id : ids) {
                ThermostatWidgetPrefs prefs = new ThermostatWidgetPrefs(this, id);
                if (prefs.getUuid() == null) {
                    AppLog.info(LOG_TAG, "can't refresh phantom widget: " + id);
                    continue;
                }

                String name = prefs.getName();

                RemoteViews views = new RemoteViews(getPackageName(), R.layout.thermostat_widget);
                setClickIntent(id, views);
                views.setTextViewText(R.id.thermostat_name, name);
                AppWidgetManager.getInstance(this).updateAppWidget(id, views);
            }
        }
    }

    /**
     * Draws one thermostat: offline shows only the offline label; otherwise ambient temperature is
     * shown and the target follows the mode, with COOL using the cool setpoint, HEAT and
     * EMERGENCY_HEAT the heat setpoint, and AUTO and OFF hiding the target and printing the mode
     * name instead.
     */
    private void showThermostat(int appWidgetId, SimpleThermostat thermostat) {
        AppData appData = new AppData(this);
        // Read once so every temperature on this widget uses the same unit.
        final boolean isCelsius = appData.isCelsius();

        RemoteViews views = new RemoteViews(getPackageName(), R.layout.thermostat_widget);
        setClickIntent(appWidgetId, views);

        views.setTextViewText(R.id.thermostat_name, thermostat.getName());

        if (thermostat.isOffline()) {
            views.setViewVisibility(R.id.offline, View.VISIBLE);
            views.setViewVisibility(R.id.ambient_temp, View.GONE);
            views.setViewVisibility(R.id.target_temp, View.GONE);
            views.setViewVisibility(R.id.mode, View.GONE);

        } else {
            views.setViewVisibility(R.id.offline, View.GONE);

            setTemperatureViews(thermostat.getAmbientTemp(), isCelsius, views, R.id.ambient_temp,
                    R.id.ambient_temp_whole, R.id.ambient_temp_decimal);

            // With no mode known the target and mode views are made INVISIBLE, which keeps their
            // space in the layout, unlike GONE.
            if (thermostat.getThermostatMode() == null) {
                views.setViewVisibility(R.id.target_temp, View.INVISIBLE);
                views.setViewVisibility(R.id.mode, View.INVISIBLE);

            } else {
                switch (thermostat.getThermostatMode()) {
                    case COOL:
                        setTemperatureViews(thermostat.getCoolSetpoint(), isCelsius, views,
                                R.id.target_temp, R.id.target_temp_whole, R.id.target_temp_decimal);

                        views.setViewVisibility(R.id.mode, View.GONE);
                        views.setViewVisibility(R.id.cool_icon, View.VISIBLE);
                        views.setViewVisibility(R.id.heat_icon, View.GONE);
                        break;

                    case HEAT:
                    case EMERGENCY_HEAT:
                        setTemperatureViews(thermostat.getHeatSetpoint(), isCelsius, views,
                                R.id.target_temp, R.id.target_temp_whole, R.id.target_temp_decimal);

                        views.setViewVisibility(R.id.mode, View.GONE);
                        views.setViewVisibility(R.id.cool_icon, View.GONE);
                        views.setViewVisibility(R.id.heat_icon, View.VISIBLE);
                        break;

                    case AUTO:
                    case OFF:
                        views.setViewVisibility(R.id.target_temp, View.INVISIBLE);
                        views.setViewVisibility(R.id.mode, View.VISIBLE);
                        views.setTextViewText(R.id.mode, thermostat.getThermostatMode().name());
                        break;
                }
            }
        }

        // The error text is hidden so a successful draw shows no message.
        views.setViewVisibility(R.id.error_message, View.GONE);
        AppWidgetManager.getInstance(this).updateAppWidget(appWidgetId, views);
    }
    
    /**
     * Shows view id with whole and decimal parts split by TemperatureFormatter, or hides id when t
     * is null; for example parts "72" and "5" become "72" and ".5", and a null decimal part sets
     * the decimal view to an empty string.
     */
    private void setTemperatureViews(Double t, boolean isCelsius, RemoteViews views, int id, int idWhole, int idDecimal) {
        if (t != null) {
            views.setViewVisibility(id, View.VISIBLE);
            String[] temp = TemperatureFormatter.splitTemperature(t, isCelsius, true);
            views.setTextViewText(idWhole, temp[0]);
            if (temp[1] != null) {
                views.setTextViewText(idDecimal, "." + temp[1]);
            }
            else {
                views.setTextViewText(idDecimal, "");
            }
        }
        else {
            views.setViewVisibility(id, View.GONE);
        }
    }

    @Override
    void notifyError(int id, String errorMessage) {
        ThermostatWidgetPrefs prefs = new ThermostatWidgetPrefs(this, id);
        String uuid = prefs.getUuid();
        String name = prefs.getName();
        if (uuid == null) {
            AppLog.info(LOG_TAG, "can't refresh phantom widget: " + id);
            return;
        }

        RemoteViews views = new RemoteViews(getPackageName(), R.layout.thermostat_widget);
        setClickIntent(id, views);
        views.setTextViewText(R.id.thermostat_name, name);
        views.setViewVisibility(R.id.ambient_temp, View.GONE);
        views.setViewVisibility(R.id.target_temp, View.GONE);
        views.setViewVisibility(R.id.mode, View.GONE);
        views.setViewVisibility(R.id.offline, View.GONE);
        views.setViewVisibility(R.id.error_message, View.VISIBLE);
        views.setTextViewText(R.id.error_message, errorMessage);
        AppWidgetManager.getInstance(this).updateAppWidget(id, views);
    }

    /**
     * Makes the whole widget open the Authentication screen with this widget id.
     */
    private void setClickIntent(int id, RemoteViews views) {
        Intent clickIntent = new Intent(getApplicationContext(), Authentication.class);
        clickIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        clickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        // The widget id is the request code so each widget gets its own PendingIntent; extras
        // alone do not tell PendingIntents apart, so without it widgets would share one carrying
        // the first widget's id.
        PendingIntent pendingClickIntent = PendingIntent.getActivity(this, id, clickIntent, 0);
        views.setOnClickPendingIntent(R.id.widget, pendingClickIntent);
    }
    
}
