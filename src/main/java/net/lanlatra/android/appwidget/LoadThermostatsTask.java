/*
 * Reads the account's thermostats off the main thread for the configure screen attached when the
 * read ends. The token and device id are taken from the session when the background work runs, not
 * when the task is built. The API client is created with the account name. A connection failure
 * becomes an error message for the screen. Sign-in and JSON failures are only logged, leaving
 * whatever map was filled, and an empty map gives dialog 501.
 */
package net.lanlatra.android.appwidget;

import android.os.AsyncTask;

import com.privomex.xivley.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.AppState;
import net.lanlatra.android.appwidget.model.SimpleThermostat;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;
import net.lanlatra.android.services.NetworkUtils;
import net.lanlatra.android.services.ServiceFactory;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the account's thermostats for ThermostatWidgetConfigure, keyed by name, behind its
 * progress dialog (500); then offers them (502), or says none were found (501).
 */
class LoadThermostatsTask extends AsyncTask<Void, Void, Map<String, SimpleThermostat>> {

    private ThermostatWidgetConfigure activity;
    private final AppState session;
    private final String accountId;
    private final String accountName;
    /**
     * Written only on a ConnectionException in doInBackground, and checked first in onPostExecute.
     */
    private String error;

    LoadThermostatsTask(ThermostatWidgetConfigure activity, AppState session, String accountId, String accountName) {
        this.activity = activity;
        this.session = session;
        this.accountId = accountId;
        this.accountName = accountName;
    }

    void attach(ThermostatWidgetConfigure activity) {
        this.activity = activity;
    }

    /**
     * The activity is cleared before AsyncTask's cancel(true), so a result that arrives anyway is
     * dropped by onPostExecute's null check.
     */
    void cancel() {
        activity = null;
        cancel(true);
    }

    @Override
    protected void onPreExecute() {
        activity.showDialogSafely(500);
    }

    @Override
    protected Map<String, SimpleThermostat> doInBackground(Void... params) {
        // Names are the keys, so a second thermostat with the same name replaces the first.
        Map<String, SimpleThermostat> thermostats = new HashMap<>();
        AppLog.info(ThermostatWidgetConfigure.logTag, "loading thermostats of account " + accountId);
        try {
            ApiClient client = ServiceFactory.createApiClient(accountName);
            // session.authToken and deviceId are read at this point, on the background thread.
            JSONArray array = NetworkUtils.fetchThermostats(session.authToken, session.deviceId, client, true);
            for (int i = 0; i < array.length(); i++) {
                SimpleThermostat thermostat = new SimpleThermostat(array.getJSONObject(i));
                thermostats.put(thermostat.getName(), thermostat);
            }
        } catch (AuthException e) {
            AppLog.error(ThermostatWidgetConfigure.logTag, "not signed in: " + e);
        } catch (ConnectionException e) {
            error = e.getMessage();
        } catch (JSONException e) {
            AppLog.error(ThermostatWidgetConfigure.logTag, "bad thermostat list: " + e);
        }
        return thermostats;
    }

    @Override
    protected void onPostExecute(Map<String, SimpleThermostat> thermostats) {
        // Null after cancel, or between two screen instances until attach is called.
        if (activity == null) {
            return;
        }
        activity.removeDialog(500);
        // Cleared so the screen knows no load is running, for example when it hands over
        // ConfigState.
        activity.loader = null;
        if (error != null) {
            activity.showConnectionError(error);
        } else if (thermostats.isEmpty()) {
            activity.showDialogSafely(501);
        } else {
            activity.thermostats = thermostats;
            // Removing dialog 502 forces it to be rebuilt from the new map rather than reshowing a
            // cached list.
            activity.removeDialog(502);
            activity.showDialogSafely(502);
        }
    }
}
