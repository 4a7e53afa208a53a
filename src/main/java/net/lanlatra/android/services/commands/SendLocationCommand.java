/*
 * Reads the cloud's current copy of the location, copies the local name and, when that copy has an
 * address, the locality, region and postal code into it, then writes the whole copy back and
 * refreshes the screens. Fields the local model does not set are sent back as they were read.
 */
package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.ui.base.RequestCallback;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;
import net.lanlatra.android.model.Location;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;
import net.lanlatra.android.services.NetworkUtils;

/**
 * Saves a location's name and address in the cloud (the program's address keeps city, state and
 * postal code).
 */
public class SendLocationCommand extends AppCommand {

    private final Location location;

    public SendLocationCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock, Location location) {
        super(session, api, context, dataLock);
        this.location = location;
    }

    @Override
    protected void execute() throws AuthException, ConnectionException {
        // No other command holding the data write lock can run between this read and the write
        // below.
        final com.privomex.xivley.app.model.location.Location location2 = readLocation(location.getId());
        location2.setName(location.getName());
        // A location with no address in the cloud gets only its name saved; the local address
        // fields are not sent.
        if (location2.getAddress() != null) {
            location2.getAddress().setCity(location.getLocality());
            location2.getAddress().setState(location.getRegion());
            location2.getAddress().setPostalCode(location.getPostalCode());
        }
        NetworkUtils.await(new NetworkUtils.Request() {
            @Override
            public void send(RequestCallback callback) {
                api.updateLocation(location2, location.getId(), callback);
            }
        });
        refreshViews();
    }
}
