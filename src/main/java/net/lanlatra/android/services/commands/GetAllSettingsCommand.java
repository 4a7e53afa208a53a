/*
 * Fetches the user profile with all its locations in one blocking call, then merges it into the
 * session. Locations and thermostats are looked up by id and created only when missing, so
 * existing entries are updated in place and entries the cloud no longer lists stay in the session.
 * Each device's fields are copied onto the session's thermostat, and each location's away flag is
 * derived from its devices. Runs under the data write lock and then the settings write lock,
 * whichever of them are non-null.
 */
package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.user.UserProfile;
import com.privomex.xivley.model.HoldType;
import com.privomex.xivley.ui.base.RequestCallback;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;
import net.lanlatra.android.model.FanMode;
import net.lanlatra.android.model.HoldMode;
import net.lanlatra.android.model.Location;
import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.model.ThermostatMode;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;
import net.lanlatra.android.services.NetworkUtils;

/**
 * Reads the user's locations and their thermostats from the cloud into the session, then tells
 * the screens to refresh. A location with a local change not yet sent keeps its away state. The
 * program's cloud has one read for all of them, so the other refreshes and syncs are this read.
 */
public class GetAllSettingsCommand extends AppCommand {

    public GetAllSettingsCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock,
                                 ReentrantReadWriteLock settingsLock, boolean forceRefreshServer, boolean onlyIfNoneRunning) {
        super(session, api, context, dataLock, settingsLock);
    }

    @Override
    protected void execute() throws AuthException, ConnectionException {
        UserProfile user = (UserProfile) NetworkUtils.await(new NetworkUtils.Request() {
            @Override
            public void send(RequestCallback callback) {
                api.fetchUserLocations(callback);
            }
        });
        // The fetch happens before this check, so a signed-out session still makes the network
        // call; with no session or state, nothing is merged and no refresh is broadcast.
        if (session == null || session.state == null) {
            return;
        }
        for (com.privomex.xivley.app.model.location.Location location2 : user.getLocations()) {
            Location location = session.getLocation(location2.getId());
            if (location == null) {
                location = new Location();
                location.setId(location2.getId());
                session.state.locations.put(location2.getId(), location);
            }
            location.setName(location2.getName());
            // Starts true and is ANDed per device, so a location counts as away only when every
            // device has run mode 4. For example, run modes 4 and 4 give true, while 4 and 1 give
            // false. A null or empty device list leaves it true.
            boolean away = true;
            if (location2.getDevices() != null) {
                for (com.privomex.xivley.app.model.schedule.Thermostat device : location2.getDevices()) {
                    away &= device.getRunMode() == 4;
                    Thermostat t = session.getThermostat(device.getId());
                    if (t == null) {
                        t = new Thermostat();
                        t.setUUID(device.getId());
                        session.state.thermostats.put(device.getId(), t);
                    }
                    // The location id is reassigned on every read, so a thermostat listed under
                    // another location follows the cloud.
                    t.setLocationId(location2.getId());
                    t.setName(device.getDisplayName());
                    t.setAmbientTemp(device.getCurrentTemp());
                    t.setThermostatMode(ThermostatMode.valueOf(device.getSystemMode()));
                    t.setFanMode(FanMode.valueOf(device.getFanMode()));
                    // In hold, the heat and cool setpoints come from the hold fields and the mode
                    // is PERMANENT_HOLD. Otherwise both setpoints take desiredTemp and the mode is
                    // NO_HOLD; for example, desiredTemp 70 gives heat 70 and cool 70.
                    boolean hold = device.getPriorityMode() == HoldType.HOLD.ordinal();
                    t.setHeatSetpoint(hold ? device.getHoldHeat() : device.getDesiredTemp());
                    t.setCoolSetpoint(hold ? device.getHoldCool() : device.getDesiredTemp());
                    t.setHoldMode(hold ? HoldMode.PERMANENT_HOLD : HoldMode.NO_HOLD);
                    // The per-device away flag uses the same run-mode test but is written even
                    // when the location is dirty.
                    t.setAway(device.getRunMode() == 4);
                }
            }
            // A location with an unsent local change keeps its away flag, though its name and
            // thermostats are still overwritten.
            if (!session.isLocationDirty(location2.getId())) {
                location.setAway(away);
            }
        }
        refreshViews();
    }
}
