package net.lanlatra.android.services.request;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.user.GeofenceStatus;
import com.privomex.xivley.model.OccupancyMode;
import com.privomex.xivley.ui.base.RequestCallback;

import net.lanlatra.android.AppState;
import net.lanlatra.android.model.ThermostatMode;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;
import net.lanlatra.android.services.LocalConnectionException;
import net.lanlatra.android.services.NetworkUtils;

/**
 * Sets a location Away or Home through the program's location notify call, and waits for the
 * reply. The cloud takes no mode for thermostats in Auto: autoModeSetting is applied on the phone
 * only (SetAwayActivity.applyAwayToThermostats), and the request has no local part.
 */
public class AwayRequest {

    private final AppState session;
    private final ApiClient client;
    private final RequestCallback callback;
    private final String mobileUuid;
    private final boolean away;
    private final String locationId;
    private final boolean manualOverride;

    /**
     * A null callback is told nothing; a null mobileUuid sends the session's device id.
     */
    public AwayRequest(AppState session, ApiClient client, Context context, RequestCallback callback,
                       String mobileUuid, boolean away, String locationId,
                       ThermostatMode autoModeSetting, boolean manualOverride) {
        // context and autoModeSetting are not kept.
        this.session = session;
        this.client = client;
        this.callback = callback;
        this.mobileUuid = mobileUuid;
        this.away = away;
        this.locationId = locationId;
        this.manualOverride = manualOverride;
    }

    public Object execute() throws AuthException, ConnectionException, LocalConnectionException {
        final GeofenceStatus status = new GeofenceStatus();
        // Occupancy is sent as the OccupancyMode ordinal, so the order of that enum matters.
        status.setGeofenceStatus((away ? OccupancyMode.AWAY : OccupancyMode.HOME).ordinal());
        status.setManualOverride(manualOverride);
        status.setMobileUuid(mobileUuid != null ? mobileUuid : session.deviceId);
        // Waits for the cloud's reply, so execute belongs off the main thread. The reply is both
        // returned and handed to the callback.
        Object reply = NetworkUtils.await(new NetworkUtils.Request() {
            @Override
            public void send(RequestCallback requestCallback) {
                client.sendLocationNotification(locationId, status, requestCallback);
            }
        });
        // If the wait throws, the callback is not called and the exception reaches the caller.
        if (callback != null) {
            callback.onSuccess(reply);
        }
        return reply;
    }
}
