package net.lanlatra.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;

import net.lanlatra.android.model.Location;
import net.lanlatra.android.model.Schedule;
import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.model.ThermostatStatus;

/**
 * The signed-in session: its credentials, the locations and thermostats last read (held in
 * <code>state</code>, null once signed out) and the polling counters.
 */
public class AppState {

    public static class State {
        /**
         * Insertion-ordered maps, so the list getters return entries in the order the state was
         * filled.
         */
        public final Map<String, Location> locations = new LinkedHashMap<String, Location>();
        public final Map<String, Thermostat> thermostats = new LinkedHashMap<String, Thermostat>();
    }

    /**
     * Null once signed out. The getters then give null or an empty list, never an exception.
     */
    public State state;
    public String deviceId;
    /** Radius distances are shown in miles, else in kilometers. */
    public boolean useMiles;
    public String authToken;
    public String userId;
    /** The app's saved preferences, set by the application when it creates the session. */
    public AppData appData;
    public boolean pollingStarted;
    public int pollingCount;
    public int resumeCount;
    /** A read of the cloud's settings is running. */
    public boolean refreshing;
    /** The schedule being edited by the schedule screens; null when none is. */
    public Schedule currentSchedule;
    /** Temperatures are shown in Celsius. */
    public boolean temperatureUnit;
    /** Timers of the session's delayed work; cancelled on sign-out. */
    public final Timer timer = new Timer(true);
    private final Set<String> dirtyLocations = new HashSet<String>();

    public static State createState() {
        return new State();
    }

    /**
     * All state reads lock this session, the same monitor resumeWaiting notifies on.
     */
    public synchronized Location getLocation(String id) {
        return state == null ? null : state.locations.get(id);
    }

    public synchronized List<Location> getLocations() {
        // Returns a copy, so callers can iterate it without holding the lock.
        return state == null ? new ArrayList<Location>() : new ArrayList<Location>(state.locations.values());
    }

    public synchronized Thermostat getThermostat(String uuid) {
        return state == null ? null : state.thermostats.get(uuid);
    }

    public synchronized List<Thermostat> getThermostats() {
        return state == null ? new ArrayList<Thermostat>() : new ArrayList<Thermostat>(state.thermostats.values());
    }

    /**
     * locationId must not be null. A thermostat with no location id matches none.
     */
    public synchronized List<Thermostat> getThermostats(String locationId) {
        List<Thermostat> thermostats = new ArrayList<Thermostat>();
        if (state != null) {
            for (Thermostat t : state.thermostats.values()) {
                if (locationId.equals(t.getLocationId())) {
                    thermostats.add(t);
                }
            }
        }
        return thermostats;
    }

    /**
     * A dirty location has a local change not yet sent, which a server read must not overwrite.
     */
    public synchronized void setLocationDirty(String locationId, boolean dirty) {
        // Marking twice is the same as once. Clearing a location that is not marked does nothing.
        if (dirty) {
            dirtyLocations.add(locationId);
        } else {
            dirtyLocations.remove(locationId);
        }
    }

    public synchronized boolean isLocationDirty(String locationId) {
        return dirtyLocations.contains(locationId);
    }

    public void cancelTimers() {
        // A cancelled Timer cannot schedule again, so this session's timer stays unusable
        // afterwards.
        timer.cancel();
    }

    /**
     * Wakes the threads waiting on this session for its state.
     */
    public synchronized void resumeWaiting() {
        // notifyAll needs this object's monitor, hence the synchronized method.
        notifyAll();
    }

    public synchronized void clearCache() {
        // Only drops the dirty marks; state and the pending settings stay.
        dirtyLocations.clear();
    }

    public AppData getPreferences() {
        return appData;
    }

    /**
     * The widgets' refresh interval in milliseconds (0: off), kept in the saved preferences where
     * the widgets read it (AppData.getUpdateInterval).
     */
    public int getRefreshInterval(int defaultInterval) {
        // Needs appData set first.
        return appData.getUpdateInterval(defaultInterval);
    }

    public void setRefreshInterval(int interval) {
        appData.setUpdateInterval(interval);
    }

    /** The server the account signs in to, and the base URL of its web pages. */
    public String server;
    public String baseUrl;
    public String accountName;
    /** A program offer waits to be shown after sign-in. */
    public boolean programOfferPending;
    public String programId;
    /** Program offers are shown to this account, until the user declines them for good. */
    public boolean offersEnabled = true;
    /**
     * A Long, so that null can mean the user has never put off an offer.
     */
    private Long offerPromptTime;
    /** The firmware the thermostats should run, and whether they may be upgraded to it. */
    public String targetFirmwareVersion;
    public boolean upgradeEnabled;
    /**
     * Keyed by thermostat uuid. An entry is made on the first setPending for that thermostat and
     * kept after its settings are cleared.
     */
    private final Map<String, ThermostatStatus> statuses = new HashMap<String, ThermostatStatus>();

    public String getEmail() {
        return appData.getEmail();
    }

    /** When the user last put off a program offer; null before the first time. */
    public Long getOfferPromptTime() {
        return offerPromptTime;
    }

    public void setOfferPromptTime(long time) {
        offerPromptTime = time;
    }

    public String getTargetFirmwareVersion() {
        return targetFirmwareVersion;
    }

    public boolean isUpgradeEnabled() {
        return upgradeEnabled;
    }

    /** A setting of a thermostat sent and not yet confirmed. */
    public synchronized boolean isSettingPending(String uuid, ThermostatStatus.Setting setting) {
        ThermostatStatus status = statuses.get(uuid);
        // A thermostat with no entry has nothing pending.
        return status != null && status.isProcessing(setting);
    }

    public synchronized void setPending(String uuid, ThermostatStatus.Setting setting, boolean pending) {
        ThermostatStatus status = statuses.get(uuid);
        if (status == null) {
            status = new ThermostatStatus();
            statuses.put(uuid, status);
        }
        status.setProcessing(setting, pending);
    }
}
