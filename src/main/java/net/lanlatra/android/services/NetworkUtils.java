package net.lanlatra.android.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.app.model.user.UserProfile;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.util2.TemperatureConverter;

import java.net.SocketTimeoutException;
import java.util.concurrent.CountDownLatch;

import net.lanlatra.android.model.ThermostatMode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Network checks and the blocking bridge between the callback-based client and the commands.
 */
public class NetworkUtils {

    /**
     * No active network also gives false, not only a network that is down.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A request of the program's ApiClient, told the callback to report to. */
    public interface Request {
        void send(RequestCallback callback);
    }

    /**
     * Sends a request of the program's client and waits for its reply (not on the main thread,
     * where the reply is delivered). A 401 throws AuthException; any other refusal or failure a
     * ConnectionException with the server's message or the error code its callers know.
     */
    public static Object await(Request request) throws AuthException, ConnectionException {
        // Slot 0 holds the reply, slot 1 the error text, slot 2 whether it was a 401. An array is
        // used because the anonymous callback can only write into a final local.
        final Object[] reply = new Object[3];
        // One count, so whichever callback fires first releases the wait.
        final CountDownLatch done = new CountDownLatch(1);
        request.send(new RequestCallback() {
            @Override
            public void onSuccess(Object response) {
                reply[0] = response;
                done.countDown();
            }

            @Override
            public void onResponse(Response response) {
                // Only 403 keeps its own code. Every other status, 401 included, gets
                // INTERNAL_SERVER_ERROR as its message.
                reply[1] = response.code() == 403 ? "FORBIDDEN_ERROR" : "INTERNAL_SERVER_ERROR";
                // Marks a 401 so that it surfaces as AuthException instead of ConnectionException.
                reply[2] = response.code() == 401;
                done.countDown();
            }

            @Override
            public void onMessage(String message) {
                reply[1] = message;
                done.countDown();
            }

            @Override
            public void onFailure(Call call, Throwable t, String message) {
                // A timeout maps to TIMEOUT_ERROR. Any other failure carries the throwable's text,
                // so it is never null here.
                reply[1] = t instanceof SocketTimeoutException ? "TIMEOUT_ERROR" : String.valueOf(t);
                done.countDown();
            }
        });
        try {
            // There is no time limit; only a callback or an interrupt ends the wait.
            done.await();
        } catch (InterruptedException e) {
            // An interrupt is reported the same way as a timeout.
            throw new ConnectionException("TIMEOUT_ERROR");
        }
        // Checked before the error text, since a 401 sets both slots.
        if (Boolean.TRUE.equals(reply[2])) {
            throw new AuthException((String) reply[1]);
        }
        if (reply[1] != null) {
            throw new ConnectionException((String) reply[1]);
        }
        // Null only when the client reported success with a null response.
        return reply[0];
    }

    /**
     * The user's locations, read with the program's client, as the older version's location JSON:
     * {"settings": {"id", "name", "away"}}. A location is away when none of its devices runs in a
     * mode other than away (run mode 4), as the program's location screen shows it.
     */
    public static JSONArray fetchLocations(String token, String deviceId, final ApiClient client, boolean refresh)
            throws AuthException, ConnectionException {
        // The token, the device id and refresh are not sent; the client signs in by itself.
        UserProfile user = (UserProfile) await(new Request() {
            @Override
            public void send(RequestCallback callback) {
                client.fetchUserLocations(callback);
            }
        });
        JSONArray locations = new JSONArray();
        try {
            for (Location location : user.getLocations()) {
                // Starts true, so a location with no devices is away. Devices in run modes 4 and 1
                // give false.
                boolean away = true;
                if (location.getDevices() != null) {
                    for (Thermostat device : location.getDevices()) {
                        away &= device.getRunMode() == 4;
                    }
                }
                JSONObject settings = new JSONObject().put("id", location.getId())
                        .put("name", location.getName()).put("away", away);
                locations.put(new JSONObject().put("settings", settings));
            }
        } catch (JSONException e) {
            // A JSON error surfaces as a connection failure carrying its message.
            throw new ConnectionException(e.getMessage());
        }
        return locations;
    }

    /**
     * The devices of the user's locations, read with the program's client, as the older version's
     * thermostat JSON: "id", "name", "temp", "tmode", "t_cool" and "t_heat" (the target of its run
     * mode), in Fahrenheit as the cloud keeps them, and "sinceLastConnectedMs", 0 (offline) unless
     * the device is online. The program's client sends its own sign-in, so the token and device id
     * are not sent.
     */
    public static JSONArray fetchThermostats(String token, String deviceId, final ApiClient client, boolean refresh)
            throws AuthException, ConnectionException {
        UserProfile user = (UserProfile) await(new Request() {
            @Override
            public void send(RequestCallback callback) {
                client.fetchUserLocations(callback);
            }
        });
        JSONArray thermostats = new JSONArray();
        try {
            for (Location location : user.getLocations()) {
                // A location without devices adds no entries.
                if (location.getDevices() == null) {
                    continue;
                }
                for (Thermostat device : location.getDevices()) {
                    ThermostatMode mode = ThermostatMode.valueOf(device.getSystemMode());
                    // One scheduled target, read in the device's own temperature format, fills
                    // both t_cool and t_heat.
                    double target = TemperatureConverter.toUnitValue(device.getScheduledTemp(), device.getTempFormat());
                    thermostats.put(new JSONObject().put("id", device.getId())
                            .put("name", device.getDisplayName())
                            .put("sinceLastConnectedMs", device.isOnline() ? 1 : 0)
                            .put("temp", device.getCurrentTemp())
                            .put("tmode", mode == null ? null : mode.name())
                            .put("t_cool", target)
                            .put("t_heat", target));
                }
            }
        } catch (JSONException e) {
            throw new ConnectionException(e.getMessage());
        }
        return thermostats;
    }
}
