/*
 * Posts one proximity state through AwayRequest, sending away as true only when the state equals
 * ProximityState.AWAY's name. The first constructor takes the location from a monitored region and
 * leaves mobileUuid null. The second names the phone and location directly and has no region or
 * handler. Both run under the data write lock only.
 */
package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;
import net.lanlatra.android.geofence.BaseTransitionHandler;
import net.lanlatra.android.geofence.GeofenceManager;
import net.lanlatra.android.geofence.MonitoredRegion;
import net.lanlatra.android.model.GeofenceDevice.ProximityState;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;
import net.lanlatra.android.services.LocalConnectionException;
import net.lanlatra.android.services.request.AwayRequest;

/**
 * Posts a location's proximity state (HOME or AWAY) to the cloud: for a geofence transition of
 * this phone, after which the region keeps the new state and the handler reports it, or as the
 * user's override of a device's state.
 */
public class LocationUpdateTask extends AppCommand {

    private final String state;
    private final String locationId;
    private final String mobileUuid;
    private final MonitoredRegion region;
    private final BaseTransitionHandler handler;

    public LocationUpdateTask(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock,
                              String transition, MonitoredRegion region, BaseTransitionHandler handler) {
        super(session, api, context, dataLock);
        // The transition string is stored as given; any value other than AWAY's name is sent as
        // not away.
        this.state = transition;
        this.locationId = region.getLocationId();
        this.mobileUuid = null;
        this.region = region;
        this.handler = handler;
    }

    public LocationUpdateTask(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock,
                              String mobileUuid, String locationId, String state) {
        super(session, api, context, dataLock);
        this.state = state;
        this.locationId = locationId;
        this.mobileUuid = mobileUuid;
        this.region = null;
        this.handler = null;
    }

    @Override
    protected void execute() throws AuthException, ConnectionException {
        // The last argument is true only on the direct-override path, where there is no region.
        try {
            new AwayRequest(session, api, context, null, mobileUuid, ProximityState.AWAY.name().equals(state),
                    locationId, null, region == null).execute();
        } catch (ConnectionException | LocalConnectionException e) {
            // With a handler, the failure goes to it and the command ends without error: the
            // region keeps its old state and no refresh is sent. Without one, a local connection
            // failure is rethrown as a ConnectionException, so run() logs it.
            if (handler != null) {
                handler.handleError(context, e);
                return;
            }
            throw new ConnectionException(e.getMessage());
        }
        // The region is updated and saved only after the post succeeds, so a failed post leaves
        // the saved region as it was.
        if (region != null) {
            region.setState(state);
            GeofenceManager.saveRegion(context, region);
            handler.notifyTransition(context, locationId, state, null);
        }
        refreshViews();
    }
}
