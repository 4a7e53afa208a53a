/*
 * Runs the location read off the main thread and hands the result to whichever configure screen is
 * attached when it ends. attach and detach let a screen rebuilt after a configuration change take
 * over the running task. A connection failure is kept as an error message. Sign-in and JSON
 * failures are only logged, so the screen sees the map as filled so far, and an empty map leads to
 * dialog 501.
 */
package net.lanlatra.android.appwidget;

import android.os.AsyncTask;

import com.privomex.xivley.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.MercuryApplication;
import net.lanlatra.android.appwidget.model.SimpleLocation;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;
import net.lanlatra.android.services.NetworkUtils;
import net.lanlatra.android.services.ServiceFactory;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Reads the account's locations for LocationWidgetConfigure, keyed by name, behind its progress
 * dialog (500); then offers them (502), or says none were found (501).
 */
class LoadLocationsTask extends AsyncTask<Void, Void, Map<String, SimpleLocation>> {

    /**
     * Null while detached, and then onPostExecute drops the result.
     */
    private LocationWidgetConfigure activity;
    private final MercuryApplication app;
    private final String token;
    private final String deviceId;
    /**
     * Set only in doInBackground on a ConnectionException, and read in onPostExecute after the
     * background work ends.
     */
    private String error;

    LoadLocationsTask(LocationWidgetConfigure activity, MercuryApplication app, String token, String deviceId) {
        this.activity = activity;
        this.app = app;
        this.token = token;
        this.deviceId = deviceId;
    }

    void attach(LocationWidgetConfigure activity) {
        this.activity = activity;
    }

    void detach() {
        activity = null;
    }

    @Override
    protected void onPreExecute() {
        activity.showDialogSafely(500);
    }

    @Override
    protected Map<String, SimpleLocation> doInBackground(Void... params) {
        // Keyed by name, so two locations with the same name keep only the last one read. HashMap
        // order is lost, which is why LocationSelectListener sorts the names.
        Map<String, SimpleLocation> locations = new HashMap<>();
        try {
            ApiClient client = ServiceFactory.createApiClient(app.getUserAgent());
            JSONArray array = NetworkUtils.fetchLocations(token, deviceId, client, true);
            for (int i = 0; i < array.length(); i++) {
                SimpleLocation location = new SimpleLocation(array.getJSONObject(i));
                locations.put(location.getName(), location);
            }
        } catch (AuthException e) {
            AppLog.error(LocationWidgetConfigure.TAG, "not signed in: " + e);
        } catch (ConnectionException e) {
            error = e.getMessage();
        } catch (JSONException e) {
            AppLog.error(LocationWidgetConfigure.TAG, "bad location list: " + e);
        }
        return locations;
    }

    @Override
    protected void onPostExecute(Map<String, SimpleLocation> locations) {
        // Detached: the screen has finished, or is between two instances until the next attaches.
        if (activity == null) {
            return;
        }
        // Dialog 500 is removed before the outcome is shown, and the cleared field marks that the
        // load is done.
        activity.removeDialog(500);
        activity.locationsTask = null;
        if (error != null) {
            activity.showConnectionError(error);
        } else if (locations.isEmpty()) {
            activity.showDialogSafely(501);
        } else {
            activity.locations = locations;
            // The managed dialog 502 is removed first so it is rebuilt from the new locations
            // instead of reusing a copy built from an earlier list.
            activity.removeDialog(502);
            activity.showDialogSafely(502);
        }
    }
}
