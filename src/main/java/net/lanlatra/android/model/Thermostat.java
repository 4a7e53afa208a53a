/*
 * Holds the state of one thermostat and merges two JSON sources into it: a server payload that
 * Gson parses straight into this instance, and a reply from the device from which a few keys are
 * read by hand. updateFromEdx clears the DR, hold and vacation fields, fills the @Expose fields
 * present in the payload and keeps that payload. updateFromLocal then overlays setpoints, mode,
 * fan and hold and keeps its own payload, so revertToStoredJson can replay both in that order.
 * Both update methods are synchronized on the instance. The derived getters (smart shift, setpoint
 * ranges, DR locking, platform checks) work out their answers from these fields each time they are
 * called.
 */
package net.lanlatra.android.model;

import android.text.Html;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.annotations.Expose;

import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.model.deserializer.CustomNamingStrategy;
import net.lanlatra.android.model.deserializer.DateTypeAdapter;
import net.lanlatra.android.model.deserializer.HoldModeTypeAdapter;
import net.lanlatra.android.model.deserializer.ScheduleTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class represents a thermostat.
 */
public class Thermostat implements Comparable<Thermostat> {
	/**
	 * One hour in milliseconds (1000 × 60 × 60 = 3,600,000); isOffline compares
	 * sinceLastConnectedMs against it.
	 */
	private static final long CONNECTION_TIMEOUT = 1000 * 60 * 60; // 60 minutes
	private static final String LOG_TAG = Thermostat.class.getSimpleName() ;

	/**
	 * isRtcoa, isCarrier and isLux compare these constant names as exact strings with
	 * platformVersion; ICONTROL has no such check here.
	 */
	public enum ThermostatType {
		RTCOA_3M50,
		CARRIER_COMFORT_CHOICE,
		ICONTROL,
		LUX
	}

	@Expose private String uuid;
    @Expose private String model;
    @Expose private String name;
    /**
     * Not exposed to Gson; it changes only through setIpAddress, and isDirectlyConnected is based
     * on it.
     */
    private String ipAddress;
    /**
     * Last payloads passed to updateFromEdx and updateFromLocal, kept so revertToStoredJson can
     * replay them.
     */
    private JSONObject jsonFromEdx;
    private JSONObject jsonFromLocal;
    @Expose private ThermostatMode thermostatMode;
    @Expose private Double coolSetpoint;
    @Expose private Double heatSetpoint;
    @Expose private Double ambientTemp;
    @Expose private boolean isAway;
    @Expose private PowerSource powerSource;
    @Expose private boolean supportsAwayAuto;
    @Expose private HoldMode holdMode;
    @Expose private boolean supportsTimedHold;
    @Expose private FanMode fanMode;
    @Expose private Date holdUntil;
    @Expose private Date vacationEnd;
    @Expose private String authKey;
    @Expose private String locationId;
    @Expose private boolean requiresServerAuto;
    @Expose private String platformVersion;
    @Expose private String firmwareVersion;
    @Expose private String apiVersion;
    @Expose private Date lastConnected;
    /**
     * Read by isOffline, which treats zero as offline.
     */
    @Expose private long sinceLastConnectedMs;
    @Expose private Double humidity;
    @Expose private LuxHumidityControl humidityControl;
    @Expose private List<ThermostatMode> supportedThermostatModes;
    @Expose private List<Double> setpointRangeCool;
    @Expose private List<Double> setpointRangeHeat;
    @Expose private Double deadband;
    @Expose private List<FanMode> supportedFanModes;
    @Expose private Map<FanMode, String> fanModeDescriptions;
    @Expose private BatteryProfile batteryProfile;
    @Expose private DrEvent activeDr;
    @Expose private DrEvent nextDr;
    @Expose private Integer scheduleId;
    /**
     * Keyed by mode; the scheduled setpoint getters read only its COOL and HEAT entries.
     */
    @Expose private Map<ThermostatMode, Double> scheduledSetpoint;
    @Expose private Integer smartShiftId;
    @Expose private Map<ThermostatMode, Setpoint> currentSetpoint;
    @Expose private Map<ThermostatMode, Setpoint> nextSetpoint;
    @Expose private boolean isScheduleWizzed;
    private boolean isSmartShift;
    @Expose private Schedule schedule;
    @Expose private LuxControlLock lock;

    private Double minCoolSetpoint;
    private Double maxCoolSetpoint;
    private Double minHeatSetpoint;
    private Double maxHeatSetpoint;

	/**
	 * Precondition: json is non-null, because its text is what Gson parses. Gson writes only the
	 * keys that appear in the payload, so setpoints, modes and other absent keys keep their
	 * previous values.
	 */
	public synchronized void updateFromEdx(JSONObject json) {
		// Deserializes into this instance: the instance creator hands Gson this object
		Gson gson = new GsonBuilder()
				.setFieldNamingStrategy(new CustomNamingStrategy())
				.registerTypeAdapter(Date.class, new DateTypeAdapter())
				.registerTypeAdapter(HoldMode.class, new HoldModeTypeAdapter())
				.registerTypeAdapter(Schedule.class, new ScheduleTypeAdapter())
    			.excludeFieldsWithoutExposeAnnotation()
    			.excludeFieldsWithModifiers(Modifier.FINAL)
    			.registerTypeAdapter(Thermostat.class, new InstanceCreator<Thermostat>() {
					@Override
					public Thermostat createInstance(Type type) {
						// resetNullFields returns this object, so the parsed values land here and
						// the result of fromJson can be discarded.
						return resetNullFields();
					}
				})
                .create();
		gson.fromJson(json.toString(), Thermostat.class);

        // Stored only after a successful parse; if fromJson throws, the previous payload stays
        // available to revertToStoredJson.
        jsonFromEdx = json;
	}

	/**
	 * Each key is read on its own, so a missing or non-numeric t_cool leaves coolSetpoint
	 * unchanged while t_heat still applies.
	 */
	public synchronized void updateFromLocal(final JSONObject json) {
		if (json != null) {
    		try {
				coolSetpoint = json.getDouble("t_cool");
    		} catch (JSONException e) {
    		}
    		try {
				heatSetpoint = json.getDouble("t_heat");
    		} catch (JSONException e) {
			}
    		// The mode is left alone while it is AUTO and requiresServerAuto is set, so a local
    		// reply does not replace a server-run AUTO; in any other case tmode is applied.
    		if (thermostatMode != ThermostatMode.AUTO || !requiresServerAuto) {
	    		try {
	    			thermostatMode = ThermostatMode.valueOf(json.getInt("tmode"));
	    		} catch (JSONException e) {
	    			AppLog.debug(LOG_TAG, "tmode unavailable");
	    		}
    		}
    		try {
				FanMode newFanMode = FanMode.valueOf(json.getInt("fmode"));
				fanMode = newFanMode;
    		} catch (JSONException e) {
    			AppLog.debug(LOG_TAG, "fmode unavailable");
    		}
    		// Unlike the other keys, hold is always reassigned: optInt yields 0 when "hold" is
    		// absent, and that 0 goes to HoldMode.getById.
    		holdMode = HoldMode.getById(json.optInt("hold"));
		}

        // Stored even when null; a null here makes a later revertToStoredJson skip the local step,
        // because updateFromLocal does nothing else with null input.
        jsonFromLocal = json;
	}

    /**
     * Re-applies the last stored server JSON and then the last stored local JSON.
     */
    public synchronized void revertToStoredJson() {
        // Server state goes first and local state second, so the device's own setpoint, mode, fan
        // and hold readings win where both sources carry them. Requires an earlier updateFromEdx
        // call with non-null JSON.
        updateFromEdx(jsonFromEdx);
        updateFromLocal(jsonFromLocal);
    }

	public synchronized String getUUID() {
		return uuid;
	}

	public synchronized void setUUID(String uuid) {
		this.uuid = uuid;
	}

    public synchronized String getModel() {
        return model;
    }

    public synchronized void setModel(String model) {
        this.model = model;
        // Falls back to the model as the display name when no name is set; an existing non-empty
        // name is kept.
        if (name == null || name.length() == 0) {
            name = model;
        }
    }

    public synchronized String getAuthKey() {
        return authKey;
    }

    public synchronized void setAuthKey(String authKey) {
        this.authKey = authKey;
    }

    public synchronized String getPlatformVersion() {
        return platformVersion;
    }

    public synchronized void setPlatformVersion(String platformVersion) {
        this.platformVersion = platformVersion;
    }

    public synchronized String getFirmwareVersion() {
        return firmwareVersion;
    }

    public synchronized void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public synchronized String getApiVersion() {
        return apiVersion;
    }

    public synchronized void setApiVersion(String apiVersion) {
        this.apiVersion = apiVersion;
    }

    public synchronized Date getLastConnected() {
        return lastConnected;
    }

    public synchronized void setLastConnected(Date lastConnected) {
        this.lastConnected = lastConnected;
    }

    public synchronized long getSinceLastConnected() {
        return sinceLastConnectedMs;
    }

    /**
     * Offline when the interval is zero or exceeds the timeout: 0 gives offline, 3,600,000 gives
     * online, 3,600,001 gives offline.
     */
    public synchronized boolean isOffline() {
        return getSinceLastConnected() == 0 ||
               getSinceLastConnected() > CONNECTION_TIMEOUT;

    }

	public synchronized String getName() {
		// Decodes HTML entities in the stored name
		return name != null ? Html.fromHtml(name).toString() : "";
	}

	public synchronized void setName(final String name) {
		this.name = name;
	}

	public synchronized Double getAmbientTemp() {
		return ambientTemp;
	}

    public synchronized Double getHumidity() {
        return humidity;
    }

	public synchronized void setAmbientTemp(final Double ambientTemp) {
		this.ambientTemp = ambientTemp;
	}

	public synchronized ThermostatMode getThermostatMode() {
		return thermostatMode;
	}

	public synchronized void setThermostatMode(final ThermostatMode thermostatMode) {
		this.thermostatMode = thermostatMode;
	}

    public synchronized boolean isSupportedThermostatMode(final ThermostatMode mode) {
        return supportedThermostatModes != null &&
               supportedThermostatModes.contains(mode);
    }

    /**
     * Counts only HEAT, EMERGENCY_HEAT, COOL, AUTO and OFF, so the result is at most 5. AUTO also
     * counts when requiresServerAuto is set, even if it is not listed. Example: supported [HEAT,
     * COOL, OFF] with requiresServerAuto true gives 4.
     */
    public synchronized int getSupportedThermostatModeCount() {
        int modeCount = 0;
        if (isSupportedThermostatMode(ThermostatMode.HEAT)) modeCount++;
        if (isSupportedThermostatMode(ThermostatMode.EMERGENCY_HEAT)) modeCount++;
        if (isSupportedThermostatMode(ThermostatMode.COOL)) modeCount++;
        if (isSupportedThermostatMode(ThermostatMode.AUTO) || requiresServerAuto) modeCount++;
        if (isSupportedThermostatMode(ThermostatMode.OFF)) modeCount++;
        return modeCount;
    }

    public synchronized void setSupportedThermostatModes(List<ThermostatMode> supportedThermostatModes) {
        this.supportedThermostatModes = supportedThermostatModes;
    }

    public synchronized boolean requiresServerAuto() {
        return requiresServerAuto;
    }

    public synchronized void setRequiresServerAuto(boolean requiresServerAuto) {
        this.requiresServerAuto = requiresServerAuto;
    }


	public synchronized FanMode getFanMode() {
		return fanMode;
	}

	public synchronized void setFanMode(final FanMode fanMode) {
		this.fanMode = fanMode;
	}

    public synchronized boolean isSupportedFanMode(final FanMode mode) {
        return supportedFanModes != null &&
               supportedFanModes.contains(mode);
    }

    public synchronized int getSupportedFanModeCount() {
        return supportedFanModes != null ? supportedFanModes.size() : 0;
    }

    public synchronized void setSupportedFanModes(List<FanMode> supportedFanModes) {
        this.supportedFanModes = supportedFanModes;
    }

    public synchronized void setSupportedFanModes(JSONArray jsonSupportedFanModes) {
        // Replaces the list built from JSON strings. Names that FanMode.valueOf rejects are logged
        // and skipped, and a null array leaves an empty list rather than null, so the count
        // becomes 0.
        supportedFanModes = new ArrayList<FanMode>();
        if (jsonSupportedFanModes != null) {
            for (int i = 0; i < jsonSupportedFanModes.length(); i++) {
                String fanModeString = jsonSupportedFanModes.optString(i);
                try {
                    FanMode mode = FanMode.valueOf(fanModeString);
                    supportedFanModes.add(mode);
                } catch (IllegalArgumentException e) {
                    AppLog.warn(LOG_TAG, "unknown fan mode: " + fanModeString);
                }
            }
        }
    }

    public synchronized void setFanModeDescriptions(JSONObject jsonFanModeDescriptions) {
        // Precondition: the object is non-null. The map is rebuilt from its keys, and keys that
        // are not FanMode names are logged and skipped, so only recognised modes get a
        // description.
        fanModeDescriptions = new HashMap<FanMode, String>();
        JSONArray fanModeNames = jsonFanModeDescriptions.names();
        for (int i = 0; i < fanModeNames.length(); i++) {
            String fanModeString = fanModeNames.optString(i);
            try {
                FanMode mode = FanMode.valueOf(fanModeString);
                fanModeDescriptions.put(mode,
                        jsonFanModeDescriptions.optString(fanModeString));
            } catch (IllegalArgumentException e) {
                AppLog.warn(LOG_TAG, "unknown fan mode: " + fanModeString);
            }
        }
    }

    public synchronized String getFanModeDescription(FanMode mode) {
        String fanModeDescription = null;
        if (fanModeDescriptions != null) {
            fanModeDescription = fanModeDescriptions.get(mode);
        }
        // Falls back to the mode's own label when no map was loaded or the map has no entry for
        // this mode, so any non-null mode gets a label.
        return fanModeDescription == null ? mode.getLabel() : fanModeDescription;
    }

	public synchronized Double getCoolSetpoint() {
		return coolSetpoint;
	}

	public synchronized void setCoolSetpoint(final Double coolSetpoint) {
		this.coolSetpoint = coolSetpoint;
	}

	public synchronized Double getHeatSetpoint() {
		return heatSetpoint;
	}

	public synchronized void setHeatSetpoint(final Double heatSetpoint) {
		this.heatSetpoint = heatSetpoint;
	}

    public synchronized HoldMode getHoldMode() {
    	// A null hold is reported as NO_HOLD, so callers need no null check.
    	return holdMode != null ? holdMode : HoldMode.NO_HOLD;
    }

    public synchronized void setHoldMode(HoldMode holdMode) {
    	this.holdMode = holdMode;
    }

    public synchronized boolean getSupportsTimedHold() {
		return supportsTimedHold;
	}

	public synchronized void setSupportsTimedHold(boolean supportsTimedHold) {
		this.supportsTimedHold = supportsTimedHold;
	}

    public synchronized Date getHoldUntil() {
    	return holdUntil;
    }

    public synchronized void setHoldUntil(Date holdUntil) {
    	this.holdUntil = holdUntil;
    }

    public synchronized Date getVacationEnd() {
        return vacationEnd;
    }

    public synchronized void setVacationEnd(Date vacationEnd) {
        this.vacationEnd = vacationEnd;
    }

	public synchronized String getLocationId() {
		return locationId;
	}

	public synchronized void setLocationId(String locationId) {
		this.locationId = locationId;
	}

	public synchronized String getIpAddress() {
		return ipAddress;
	}

	public synchronized void setIpAddress(String ipAddress) {
		this.ipAddress = ipAddress;
        // Losing the address also drops the stored local payload, so revertToStoredJson will not
        // replay device data from a connection that no longer exists.
        if (ipAddress == null) {
            jsonFromLocal = null;
        }
	}

	public synchronized boolean isDirectlyConnected() {
		return ipAddress != null;
	}

	public boolean isAway() {
		return isAway;
	}

	public void setAway(boolean isAway) {
		this.isAway = isAway;
	}

    public boolean getSupportsAwayAuto() {
        return supportsAwayAuto;
    }

    public void setSupportsAwayAuto(boolean supportsAwayAuto) {
        this.supportsAwayAuto = supportsAwayAuto;
    }

    public synchronized DrEvent getActiveDr() {
    	return activeDr;
    }

    public synchronized void setActiveDr(DrEvent activeDr) {
        this.activeDr = activeDr;
    }

    public synchronized boolean inLockedDrEvent() {
        // Locked only when an event is active and has not been opted out of; hasNextDrEvent
        // applies the same opt-out rule to the next event.
        return activeDr != null && !activeDr.optedOut();
    }

    public synchronized DrEvent getNextDr() {
        return nextDr;
    }

    public synchronized void setNextDrEvent(DrEvent nextDrEvent) {
        nextDr = nextDrEvent;
    }

    public synchronized boolean hasNextDrEvent() {
        return nextDr != null && !nextDr.optedOut();
    }

    public synchronized Double getScheduledCoolSetpoint() {
        // These schedule getters read the scheduledSetpoint, currentSetpoint and nextSetpoint maps
        // filled by the server parse; each requires its map to hold an entry for the requested
        // mode.
        return scheduledSetpoint.get(ThermostatMode.COOL);
    }

    public synchronized Double getScheduledHeatSetpoint() {
        return scheduledSetpoint.get(ThermostatMode.HEAT);
    }

    public synchronized Date getRecentCoolTransition() {
        return currentSetpoint.get(ThermostatMode.COOL).getTime();
    }

    public synchronized Date getRecentHeatTransition() {
        return currentSetpoint.get(ThermostatMode.HEAT).getTime();
    }

    public synchronized boolean isCoolSmartShiftSchedule() {
        return currentSetpoint.get(ThermostatMode.COOL).isSmartShift();
    }

    public synchronized boolean isHeatSmartShiftSchedule() {
        return currentSetpoint.get(ThermostatMode.HEAT).isSmartShift();
    }

    public synchronized Double getNextCoolSetpoint() {
        return nextSetpoint.get(ThermostatMode.COOL).getSetpoint();
    }

    public synchronized Double getNextHeatSetpoint() {
        return nextSetpoint.get(ThermostatMode.HEAT).getSetpoint();
    }

    public synchronized Date getNextCoolTransition() {
        return nextSetpoint.get(ThermostatMode.COOL).getTime();
    }

    public synchronized Date getNextHeatTransition() {
        return nextSetpoint.get(ThermostatMode.HEAT).getTime();
    }

    public synchronized boolean isNextCoolSetpointSmartShift() {
        return nextSetpoint.get(ThermostatMode.COOL).isSmartShift();
    }

    public synchronized boolean isNextHeatSetpointSmartShift() {
        return nextSetpoint.get(ThermostatMode.HEAT).isSmartShift();
    }

    public synchronized Integer getSmartShiftId() {
        return smartShiftId;
    }

    public synchronized void setSmartShiftId(final Integer smartShiftId) {
        this.smartShiftId = smartShiftId;
    }

    public synchronized boolean isSmartShift() {
        // True only when both ids are present and equal: scheduleId 7 with smartShiftId 7 gives
        // true, while 7 with 8, or either id null, gives false.
        return scheduleId != null &&
               smartShiftId != null &&
               scheduleId.equals(smartShiftId);
    }

    public synchronized void setIsSmartShift(final boolean isSmartShift) {
        this.isSmartShift = isSmartShift;
    }

    public synchronized boolean isSmartShiftActive() {
        // Active only in HEAT or COOL, and only when the current setpoint entry for that same mode
        // is marked smart shift; AUTO, OFF and every other mode give false. Short-circuiting means
        // only the entry for the active mode is read.
        return isSmartShift() &&
               ((thermostatMode == ThermostatMode.HEAT && isHeatSmartShiftSchedule()) ||
                (thermostatMode == ThermostatMode.COOL && isCoolSmartShiftSchedule()));
    }

    public boolean isScheduleWizzed() {
        return isScheduleWizzed;
    }

    public void setIsScheduleWizzed(boolean isScheduleWizzed) {
        this.isScheduleWizzed = isScheduleWizzed;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public void setSchedule(Schedule schedule) {
        this.schedule = schedule;
    }

    public Double getMinCoolSetpoint() {
        // The range lists are read as [min, max]: index 0 is the minimum and index 1 the maximum,
        // so each list needs at least two elements.
        return setpointRangeCool.get(0);
    }

    public Double getMaxCoolSetpoint() {
        return setpointRangeCool.get(1);
    }

    public Double getMinHeatSetpoint() {
        return setpointRangeHeat.get(0);
    }

    public Double getMaxHeatSetpoint() {
        return setpointRangeHeat.get(1);
    }

    public Double getMinSetpoint(ThermostatMode mode) {
        // Returns null for any mode other than COOL or HEAT, including AUTO; getMaxSetpoint
        // follows the same rule.
        return mode == ThermostatMode.COOL ? getMinCoolSetpoint() :
                mode == ThermostatMode.HEAT ? getMinHeatSetpoint() : null;
    }

    public Double getMaxSetpoint(ThermostatMode mode) {
        return mode == ThermostatMode.COOL ? getMaxCoolSetpoint() :
               mode == ThermostatMode.HEAT ? getMaxHeatSetpoint() : null;
    }

    public Double getDeadband() {
        return deadband;
    }

    public void setDeadband(Double deadband) {
        this.deadband = deadband;
    }

    public PowerSource getPowerSource() {
    	return powerSource;
    }

    public void setPowerSource(PowerSource powerSource) {
    	this.powerSource = powerSource;
    }

    public BatteryProfile getBatteryProfile() {
        return batteryProfile;
    }

    public void setBatteryProfile(BatteryProfile batteryProfile) {
        this.batteryProfile = batteryProfile;
    }

    public LuxControlLock getLock() {
        return lock;
    }

    public void setLock(LuxControlLock lock) {
        this.lock = lock;
    }

    public LuxHumidityControl getHumidityControl() {
        return humidityControl;
    }

    public boolean isRtcoa() {
    	// Platform checks compare the exact enum constant name with platformVersion, so any
    	// difference in case or spacing gives false.
    	return ThermostatType.RTCOA_3M50.name().equals(platformVersion);
    }

    public boolean isCarrier() {
    	return ThermostatType.CARRIER_COMFORT_CHOICE.name().equals(platformVersion);
    }

    public boolean isLux() {
    	return ThermostatType.LUX.name().equals(platformVersion);
    }

    public boolean getModeChangeEndsHold() {
        // A mode change ends a hold on every platform except LUX.
        return !isLux();
    }

    /**
     * Clears the DR event, hold and vacation fields before JSON parsing, so that values
     * missing from the new data do not persist between updates.
     */
    final Thermostat resetNullFields() {
    	// Returns this so that the instance creator in updateFromEdx can hand this object to Gson.
    	setActiveDr(null);
        setNextDrEvent(null);
        setHoldUntil(null);
        setVacationEnd(null);
    	return this;
    }

    @Override
    public int compareTo(Thermostat otherThermostat) {
    	// Orders by the decoded name, ignoring case through toLowerCase; unnamed thermostats
    	// compare as "" and sort before named ones.
    	return getName().toLowerCase().compareTo(otherThermostat.getName().toLowerCase());
    }

    @Override
    public String toString() {
    	// Uses the raw stored name, not the HTML-decoded one from getName.
    	return "Thermostat [uuid: " + uuid + ", name: " + name + ", indoor temp: " + ambientTemp +
    			" humidity " + humidity + "]";
    }
}
