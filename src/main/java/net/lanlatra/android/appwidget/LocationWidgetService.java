/*
 * Keeps location home-screen widgets in step with each location's away state, and lets each
 * widget's buttons switch away mode on or off. Work arrives as intents through enqueueWork.
 * onHandleWork maps the intent action to a WidgetAction, then either refreshes every location
 * widget from one fresh location fetch or handles a single widget's REFRESH, SET_AWAY or END_AWAY
 * command. Each widget's chosen location id and cached name live in LocationWidgetPrefs keyed by
 * widget id, and a widget with no stored location id is skipped. Every render goes through
 * updateWidget or notifyError, and both rebind the away-button broadcasts before pushing the
 * RemoteViews.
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
import net.lanlatra.android.appwidget.model.SimpleLocation;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;
import net.lanlatra.android.services.LocalConnectionException;
import net.lanlatra.android.services.NetworkUtils;
import net.lanlatra.android.services.ServiceFactory;
import net.lanlatra.android.services.request.AwayRequest;
import net.lanlatra.android.view.SetAwayActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationWidgetService extends AbstractWidgetService {

    private static final String logTag = LocationWidgetService.class.getSimpleName();

    /**
     * Queues the intent on this service under a fixed job id. The intent's action must be a
     * WidgetAction name, or onHandleWork drops it.
     */
    public static void start(Context context, Intent targetIntent) {
        enqueueWork(context, LocationWidgetService.class, 432430, targetIntent);
    }

    @Override
    public void onHandleWork(Intent intent) {
        // valueOf throws on a null or unknown action string; the catch leaves action null, so both
        // cases end in the single error log below.
        WidgetAction action = null;
        try {
            action = WidgetAction.valueOf(intent.getAction());
        } catch (Exception ex) {
            // ignore & handle below
        }
        if (action == null) {
            AppLog.error(logTag, "invalid command");
            return;
        }
        if (action == WidgetAction.UPDATE_ALL) {
            refreshAll(intent);
        } else {
            handleCommand(action, intent);
        }
    }

    // update all location widgets
    private void refreshAll(Intent intent) {
        // A full refresh is skipped while the screen is off or there is no network, so periodic
        // triggers make no request when nobody can see the widget.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            AppLog.info(logTag, "screen off, skipping location widgets update");
            return;
        }
        if (!NetworkUtils.isConnected(this)) {
            AppLog.info(logTag, "no network connection, skipping location widgets update");
            return;
        }
        AppData appData = new AppData(this);
        // The refresh time is recorded before any fetch, so it is stored even when the fetch below
        // fails; ThermostatWidgetProvider compares against it on unlock.
        appData.setLastUpdateTime(System.currentTimeMillis());

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        ComponentName cn =
                new ComponentName(this, LocationWidgetProvider.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(cn);
        // Without the inherited user token no request can be made, so every location widget shows
        // a sign-in message instead.
        if (userToken == null) {
            for (int id : appWidgetIds) {
                notifyError(id, "Please sign in to app.");
            }
            return;
        }

        refreshWidgets(appWidgetIds);
    }

    private void refreshWidgets(int[] appWidgetIds) {
        MercuryApplication application = (MercuryApplication) getApplicationContext();
        final ApiClient client = ServiceFactory.createApiClient(application.getUserAgent());

        try {
            // All locations for the user come back from one call and are indexed by id, so each
            // widget below resolves its stored location with a single map lookup.
            JSONArray locations = NetworkUtils.fetchLocations(userToken, deviceId, client, true);

            Map<String, SimpleLocation> locationMap = new HashMap<>();
            for (int i = 0; i < locations.length(); i++) {
                // A malformed entry is logged and skipped rather than failing the whole batch; any
                // widget pointing at it then falls into the "Can't access" branch.
                try {
                    JSONObject jo = locations.getJSONObject(i);
                    SimpleLocation location = new SimpleLocation(jo);
                    locationMap.put(location.getId(), location);
                } catch (JSONException ex) {
                    AppLog.error(logTag, "JSONException getting object at index "
                            + i + " in array " + locations);
                }
            }

            for (int id : appWidgetIds) {
                LocationWidgetPrefs prefs = new LocationWidgetPrefs(this, id);
                String locationId = prefs.getLocationId();
                if (locationId == null) {
                    AppLog.info(logTag, "can't refresh phantom widget: " + id);
                    continue;
                }
                AppLog.info(logTag, "updating widget " + id + " for location: " + locationId);
                SimpleLocation location = locationMap.get(locationId);
                // A stored location missing from the fetched list means the account can no longer
                // see it, so that widget shows an error.
                if (location == null) {
                    notifyError(id, "Can't access this location.");
                    continue;
                }
                String locationName = prefs.getLocationName();
                // The cached name is replaced only when the server name differs, so error views
                // and the offline path below show the current name.
                if (locationName == null || !locationName.equals(location.getName())) {
                    locationName = location.getName();
                    prefs.setLocationName(locationName);
                }
                updateWidget(id, locationName, location.isAway());
            }

        } catch (AuthException authEx) {
            handleAuthFailure(appWidgetIds);
        } catch (ConnectionException conEx) {
            // On a connection failure each configured widget is redrawn with its cached name and a
            // null away flag, which leaves both buttons at their layout defaults instead of
            // guessing a state.
            AppLog.error(logTag, "EdxConnectionException: " + conEx);
            for (int id : appWidgetIds) {
                LocationWidgetPrefs prefs = new LocationWidgetPrefs(this, id);
                if (prefs.getLocationId() == null) {
                    AppLog.info(logTag, "can't refresh phantom widget: " + id);
                    continue;
                }
                updateWidget(id, prefs.getLocationName(), null);
            }
        }
    }

    private void handleCommand(WidgetAction action, Intent intent) {
        // getIntExtra returns the default 0 when the extra is absent, so 0 is treated as a missing
        // widget id.
        int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        if (appWidgetId == 0) {
            AppLog.error(logTag, "invalid appWidgetId");
            return;
        }
        if (userToken == null) {
            notifyError(appWidgetId, "Please sign in to app.");
            return;
        }
        switch (action) {
            case REFRESH:
                refreshWidget(appWidgetId, intent);
                break;
            case SET_AWAY:
                toggleAway(appWidgetId, true);
                break;
            case END_AWAY:
                toggleAway(appWidgetId, false);
                break;
        }
    }

    private void refreshWidget(int appWidgetId, Intent intent) {
        // Renders one widget purely from the intent extras sent by RefreshReceiver, with no
        // network call.
        LocationWidgetPrefs prefs = new LocationWidgetPrefs(this, appWidgetId);
        String locationId = prefs.getLocationId();
        if (locationId == null) {
            AppLog.info(logTag, "can't refresh phantom widget: " + appWidgetId);
            return;
        }
        String targetId = intent.getStringExtra("locationId");
        // The intent's location id must equal the widget's stored one; an intent meant for a
        // different location is ignored.
        if (!locationId.equals(targetId)) {
            AppLog.info(logTag, "location ids don't match");
            return;
        }
        String locationName = intent.getStringExtra("locationName");
        // A missing "away" extra reads as false, which shows the Set Away button.
        boolean away = intent.getBooleanExtra("away", false);

        AppLog.info(logTag, "refreshing widget for location: " + locationId);
        // A null name from the intent does not overwrite the cached name.
        if (locationName != null && !locationName.equals(prefs.getLocationName())) {
            prefs.setLocationName(locationName);
        }
        updateWidget(appWidgetId, locationName, away);
    }

    private void toggleAway(int appWidgetId, final boolean away) {
        LocationWidgetPrefs prefs = new LocationWidgetPrefs(this, appWidgetId);
        final String locationId = prefs.getLocationId();
        String locationName = prefs.getLocationName();
        if (locationId == null) {
            AppLog.info(logTag, "can't refresh phantom widget: " + appWidgetId);
            return;
        }
        // The widget is redrawn with the requested state before the request is sent, so the tap
        // shows at once; a connection failure below redraws it with the opposite state.
        updateWidget(appWidgetId, locationName, away);

        AppLog.info(logTag, "toggling away on widget for location: " + locationId);

        MercuryApplication app = (MercuryApplication) getApplicationContext();
        ApiClient client = ServiceFactory.createApiClient(app.getUserAgent());
        AppState state;

        try {
            // With a cached session the change is also applied to its thermostats locally; without
            // one, a minimal AppState carrying only this service's token and device id is built
            // for the request.
            state = app.peekSession();
            if (state == null) {
                state = new AppState();
                state.authToken = userToken;
                state.deviceId = deviceId;
            } else {
                SetAwayActivity.applyAwayToThermostats(
                        this, state, away, locationId, null);
            }
            new AwayRequest(state, client, this, null, null, away, locationId, null, true).execute();
            // Rescheduling also queues an immediate thermostat widget update whenever an interval
            // is set and a configured thermostat widget exists.
            ThermostatWidgetProvider.scheduleUpdates(this, AppWidgetManager.getInstance(this));

        } catch (AuthException authEx) {
            handleAuthFailure(new int[]{appWidgetId});
        } catch (ConnectionException conEx) {
            AppLog.error(logTag, "EdxConnectionException: " + conEx);
            String message = conEx.getMessage();
            // A "FORBIDDEN_ERROR" message replaces the buttons with an access error; any other
            // connection error rolls the buttons back to !away.
            if ("FORBIDDEN_ERROR".equals(message)) {
                notifyError(appWidgetId, "Can't access this location.");
            } else {
                updateWidget(appWidgetId, locationName, !away);
            }
        } catch (LocalConnectionException lEx) {
            // Only logged, so the widget keeps the state drawn before the request.
            AppLog.error(logTag, "LocalConnectionException: " + lEx.getMessage());
        }
    }

    /**
     * away is a nullable Boolean: true shows End Away, false shows Set Away, and null leaves both
     * buttons at the layout's default visibility.
     */
    private void updateWidget(int appWidgetId, String locationName, Boolean away) {
        RemoteViews views =
                new RemoteViews(
                        getPackageName(), R.layout.location_widget);
        bindClickIntents(appWidgetId, views);

        views.setTextViewText(R.id.location_name, locationName);

        if (away != null) {
            if (away) {
                views.setViewVisibility(R.id.set_away_btn, View.INVISIBLE);
                views.setViewVisibility(R.id.end_away_btn, View.VISIBLE);
            } else {
                views.setViewVisibility(R.id.set_away_btn, View.VISIBLE);
                views.setViewVisibility(R.id.end_away_btn, View.INVISIBLE);
            }
        }
        // Hiding the message here clears any error shown by an earlier notifyError.
        views.setViewVisibility(R.id.error_message, View.GONE);

        AppWidgetManager.getInstance(this).updateAppWidget(appWidgetId, views);
    }

    @Override
    void notifyError(int appWidgetId, String errorMessage) {
        // The same phantom check as elsewhere applies, so an unconfigured widget never gets an
        // error view.
        LocationWidgetPrefs prefs = new LocationWidgetPrefs(this, appWidgetId);
        String locationId = prefs.getLocationId();
        String locationName = prefs.getLocationName();
        if (locationId == null) {
            AppLog.info(logTag, "can't refresh phantom widget: " + appWidgetId);
            return;
        }
        RemoteViews views =
                new RemoteViews(
                        getPackageName(), R.layout.location_widget);
        bindClickIntents(appWidgetId, views);

        views.setTextViewText(R.id.location_name, locationName);

        // Both away buttons are hidden while the message shows, so neither can be tapped until the
        // next successful update.
        views.setViewVisibility(R.id.set_away_btn, View.INVISIBLE);
        views.setViewVisibility(R.id.end_away_btn, View.INVISIBLE);
        views.setViewVisibility(R.id.error_message, View.VISIBLE);
        views.setTextViewText(R.id.error_message, errorMessage);

        AppWidgetManager.getInstance(this).updateAppWidget(appWidgetId, views);
    }

    private void bindClickIntents(int appWidgetId, RemoteViews views) {
        Intent setAwayIntent = new Intent(getApplicationContext(), LocationWidgetProvider.class);
        setAwayIntent.setAction(WidgetAction.SET_AWAY.name());
        setAwayIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        // The widget id is the request code, so each widget gets its own pending intents. The two
        // buttons share that code but differ by action, so they stay distinct.
        PendingIntent setAwayPending = PendingIntent.getBroadcast(
                this, appWidgetId, setAwayIntent, 0);
        views.setOnClickPendingIntent(R.id.set_away_btn, setAwayPending);

        Intent endAwayIntent = new Intent(getApplicationContext(), LocationWidgetProvider.class);
        endAwayIntent.setAction(WidgetAction.END_AWAY.name());
        endAwayIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        PendingIntent endAwayPending = PendingIntent.getBroadcast(
                this, appWidgetId, endAwayIntent, 0);
        views.setOnClickPendingIntent(R.id.end_away_btn, endAwayPending);
    }
}
