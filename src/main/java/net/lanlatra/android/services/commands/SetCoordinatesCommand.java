/*
 * Reads the location from the cloud to get its geofence, sets the location id and new coordinates
 * on it, then updates that geofence or, if the location had none, adds a new one. Other fields of
 * an existing geofence are sent back as read. No refresh is broadcast and the session is not
 * changed.
 */
package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.Geofence;
import com.privomex.xivley.ui.base.RequestCallback;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;
import net.lanlatra.android.services.NetworkUtils;

/**
 * Moves a location's home point (the centre of its geofence) in the cloud.
 */
public class SetCoordinatesCommand extends AppCommand {

    private final String id;
    private final Double latitude;
    private final Double longitude;

    public SetCoordinatesCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock,
                                 String id, Double latitude, Double longitude) {
        super(session, api, context, dataLock);
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    protected void execute() throws AuthException, ConnectionException {
        final Geofence existing = readLocation(id).getGeofencing();
        // A fresh Geofence carries only the id and coordinates set below.
        final Geofence geofence = existing != null ? existing : new Geofence();
        geofence.setLocationId(id);
        geofence.setLatitude(latitude);
        geofence.setLongitude(longitude);
        NetworkUtils.await(new NetworkUtils.Request() {
            @Override
            public void send(RequestCallback callback) {
                // The choice tests existing, not geofence: geofence is never null here, so testing
                // it would always pick the update call.
                if (existing != null) {
                    api.updateGeofence(geofence, callback);
                } else {
                    api.addGeofence(geofence, callback);
                }
            }
        });
    }
}
