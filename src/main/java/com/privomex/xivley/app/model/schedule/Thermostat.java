package com.privomex.xivley.app.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.LuxApp;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.model.alert.Alert;
import com.privomex.xivley.model.alert.AlertSettings;
import com.privomex.xivley.app.model.base.BaseModel;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.DateUtils;
import com.privomex.xivley.util2.TemperatureConverter;
import com.privomex.xivley.model.DeviceModel;
import com.privomex.xivley.model.FanMode;
import com.luxproducts.homecomfort.thermostat.R;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * Model that represents a thermostat.
 */
public class Thermostat extends BaseModel implements Serializable {

    /**
     * Minutes in one day. The schedule code subtracts the current minute of day from this to get
     * the time left before midnight.
     */
    private static final long MINUTES_PER_DAY = 1440L;

    /**
     * Defaults to an empty string, so equals and hashCode can call methods on the id when no id
     * was supplied.
     */
    @Expose
    @SerializedName("id")
    private String id = "";

    @Expose
    @SerializedName("locationid")
    private String locationId;

    @Expose
    @SerializedName("lastconnected")
    private String lastConnected;

    @Expose
    @SerializedName("currenttemp")
    private double currentTemp;

    @Expose
    @SerializedName("mode")
    private int mode;

    @Expose
    @SerializedName("isonline")
    private boolean isOnline;

    @Expose
    @SerializedName("devicemodel")
    private int deviceModel;

    public double getCurrentTemp() {
        return currentTemp;
    }
    public void setCurrentTemp(double currentTemp) {
        this.currentTemp = currentTemp;
    }
    public int getMode() {
        return mode;
    }
    public void setMode(int mode) {
        this.mode = mode;
    }
    public boolean isOnline() {
        return isOnline;
    }
    public void setOnline(boolean online) {
        isOnline = online;
    }
    public int getDeviceModel() {
        return deviceModel;
    }


    @Expose
    @SerializedName("name")
    private String name;


    @Expose
    @SerializedName("runmode")
    private int runMode;

    @Expose
    @SerializedName("systemmode")
    private int systemMode;

    @Expose
    @SerializedName("tempformat")
    private int tempFormat;

    @Expose
    @SerializedName("awaycool")
    private double awayCool; //	Temperature setting while in away mode for cool

    @Expose
    @SerializedName("awayheat")
    private double awayHeat; //	Temperature setting while in away mode for heat

    @Expose
    @SerializedName("balancepointlow")
    private int balancePointLow;

    @Expose
    @SerializedName("dualfuel")
    private boolean dualFuel;

    @Expose
    @SerializedName("emergencyheat")
    private boolean emergencyHeat;

    @Expose
    @SerializedName("fancycle")
    private int fanCycle;

    @Expose
    @SerializedName("fanmode")
    private int fanMode;

    @Expose
    @SerializedName("holdcool")
    private double holdCool; //	The hold temperature setting in cool mode

    @Expose
    @SerializedName("holdheat")
    private double holdHeat; //	The hold temperature setting in heat mode

    @Expose
    @SerializedName("screenontime")
    private int screenOnTime;

    @Expose
    @SerializedName("lock")
    private int lock;

    @Expose
    @SerializedName("lcdbrightness")
    private int lcdBrightness;

    @Expose
    @SerializedName("orientation")
    private int orientation;

    @Expose
    @SerializedName("language")
    private int language;

    @Expose
    @SerializedName("dateformat")
    private int dateFormat;

    @Expose
    @SerializedName("maxcoollimit")
    private double maxCoolLimit;

    @Expose
    @SerializedName("maxheatlimit")
    private double maxHeatLimit;

    @Expose
    @SerializedName("mincoollimit")
    private double minCoolLimit;

    @Expose
	@SerializedName("minheatlimit")
	private double minHeatLimit;

	@Expose
	@SerializedName("minontime")
	private int minOnTime;

	@Expose
	@SerializedName("sensorcal")
	private Integer sensorCal;

	@Expose
	@SerializedName("overridecool")
	private double overrideCool;

	@Expose
	@SerializedName("overrideheat")
	private double overrideHeat;

	@Expose
	@SerializedName("overrideduration")
	private long	overrideDuration;

	@Expose
	@SerializedName("prioritymode")
	private int priorityMode;

	@Expose
	@SerializedName("purchasedate")
	private String purchaseDate;

	@Expose
	@SerializedName("powersource")
	private int powerSource;

	@Expose
	@SerializedName("serialnumber")
	private String serialNumber;
	@Expose
	@SerializedName("stage2offsetcool")
	private int stage2OffsetCool;

	@Expose
	@SerializedName("stage2offsetheat")
	private int stage2OffsetHeat;

	@Expose
	@SerializedName("stageauxiliaryoffset")
	private int stageAuxiliaryOffset;


	@Expose
	@SerializedName("swingcool")
	private int swingCool;

	@Expose
	@SerializedName("swingheat")
	private int swingHeat;

	@Expose
	@SerializedName("systemtype")
	private int systemType;

	@Expose
	@SerializedName("desiredtemp")
	private double desiredTemp;

	@Expose
	@SerializedName("timeformat")
	private int timeFormat;

	@Expose
	@SerializedName("timesecondsoffset")
	private int timeSecondsOffset;

	@Expose
	@SerializedName("schedule")
	private ThermostatSchedule schedule;

	@Expose
	@SerializedName("highroomtempthreshold")
	private double highRoomTempThreshold;

	@Expose
	@SerializedName("lowroomtempthreshold")
	private double lowRoomTempThreshold;

	@Expose
	@SerializedName("alerts")
	private List<AlertSettings>  alerts;

	@Expose
	@SerializedName("activealerts")
	private List<Alert> activeAlerts;

	@Expose
	@SerializedName("outputstatus")
	private String  outputStatus;

	@Expose
	@SerializedName("indoorrelativeairhumidity")
	private int indoorHumidity;

	@Expose
	@SerializedName("humiditymode")
	private int humidityMode;

	@Expose
	@SerializedName("humiditysetpoint")
	private int humiditySetpoint;

	@Expose
	@SerializedName("dehumidificationsetpoint")
	private int dehumidificationSetpoint;

    @Expose
    @SerializedName("dehumidificationappliance")
	private int dehumidificationAppliance;

    @Expose
    @SerializedName("dehumidificationcoollimit")
	private int dehumidificationCoolLimit;

	@Expose
	@SerializedName("humidityappliance")
	private int humidityAppliance;

	/**
	 * Boxed, so it stays null when the payload has no value for it. The other numeric fields
	 * default to zero instead.
	 */
	@Expose
	@SerializedName("battWarn")
	private Integer battWarn;

    @SerializedName("autochange")
    private boolean autoChange; //	Indicates if the system is automatically changing between heating/cooling

    @Expose
    @SerializedName("isotarequired")
    private boolean isotaRequired;

    /**
     * 2 when the equipment supports emergency heat.
     */
    @Expose
    @SerializedName("emergencyheatsupport")
    private int emergencyHeatSupport;

    /**
     * Emergency heat stages as reported by non-GEO models; GEO models report them in
     * geoEmergencyHeatStages.
     */
    @Expose
    @SerializedName("emergencyheatstages")
    private int emergencyHeatStages;

    @Expose
    @SerializedName("geoemergencyheatstages")
    private int geoEmergencyHeatStages;

    /**
     * -1 when emergency heat is not locked out.
     */
    @Expose
    @SerializedName("emergencyheatlockout")
    private int emergencyHeatLockout;

    /**
     * Which system modes the equipment offers (1 heat only, 2 cool only, 3 heat and cool, other
     * values all modes). Boxed, so it stays null when the payload has no value for it.
     */
    @Expose
    @SerializedName("systemmodecapability")
    private Integer systemModeCapability;

    public Thermostat() {
    }

    public Thermostat(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }


    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLastConnected() {
        return lastConnected;
    }

    public void setLastConnected(String lastConnected) {
        this.lastConnected = lastConnected;
    }

    /**
     * Prefers a non-empty user-given name. Otherwise the name is built from the device model plus
     * the last five characters of the id in upper case. The suffix branches expect the id to have
     * at least five characters.
     */
    public String getDisplayName() {
		if (name != null && !name.isEmpty()) {
		    return name;
        }

		// The Brightfield check runs before the id is tested for null or empty. On that app, a
		// KONO or CS1 model always takes the suffix path.
		DeviceModel model = DeviceModel.getDeviceName(deviceModel);
        if(AppUtils.getAppName().contains("Brightfield")) {
            if (model.name().equalsIgnoreCase(DeviceModel.KONO.toString())) {
                return LuxApp.getAppContext().getString(R.string.G2) + "-" + id.substring(id.length() - 5).toUpperCase();
            } else if (model.name().equalsIgnoreCase(DeviceModel.CS1.toString())) {
                return LuxApp.getAppContext().getString(R.string.AIRZ) + "-" + id.substring(id.length() - 5).toUpperCase();
            }
        }

        // A null or empty id falls back to the bare model name, with no suffix.
        if (id != null && !id.isEmpty()) {
            return String.valueOf(model) + "-" + id.substring(id.length() - 5).toUpperCase();
        } else {
            return model.name();
        }
    }

    /**
     * The name the user gave the device, null or empty when none was given.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
    public int getRunMode() {
        return runMode;
    }
    public void setRunMode(int runMode) {
        this.runMode = runMode;
    }
    public int getSystemMode() {
        return systemMode;
    }
    public void setSystemMode(int systemMode) {
        this.systemMode = systemMode;
    }
    public int getTempFormat() {
        return tempFormat;
    }
    public void setTempFormat(int tempFormat) {
        this.tempFormat = tempFormat;
    }
    public double getAwayCool() {
        return awayCool;
    }
    public void setAwayCool(double awayCool) {
        this.awayCool = awayCool;
    }
    public double getAwayHeat() {
        return awayHeat;
    }
    public void setAwayHeat(double awayHeat) {
        this.awayHeat = awayHeat;
    }
    public int getBalancePointLow() {
        return balancePointLow;
    }
    public void setBalancePointLow(int balancePointLow) {
        this.balancePointLow = balancePointLow;
    }
    public void setDualFuel(boolean dualFuel) {
        this.dualFuel = dualFuel;
    }
    public boolean isEmergencyHeat() {
        return emergencyHeat;
    }
    public void setEmergencyHeat(boolean emergencyHeat) {
        this.emergencyHeat = emergencyHeat;
    }
    public int getFanCycle() {
        return fanCycle;
    }
    public void setFanCycle(int fanCycle) {
        this.fanCycle = fanCycle;
    }
    public int getFanMode() {
        return fanMode;
    }
    public void setFanMode(int fanMode) {
        this.fanMode = fanMode;
    }
    public double getHoldCool() {
        return holdCool;
    }
    public void setHoldCool(double holdCool) {
        this.holdCool = holdCool;
    }
    public double getHoldHeat() {
        return holdHeat;
    }
    public void setHoldHeat(double holdHeat) {
        this.holdHeat = holdHeat;
    }
    public int getScreenOnTime() {
        return screenOnTime;
    }
    public void setScreenOnTime(int screenOnTime) {
        this.screenOnTime = screenOnTime;
    }
    public int getLock() {
        return lock;
    }
    public void setLock(int lock) {
        this.lock = lock;
    }
    public void setLcdBrightness(int lcdBrightness) {
        this.lcdBrightness = lcdBrightness;
    }
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
    public void setLanguage(int language) {
        this.language = language;
    }
    public void setDateFormat(int dateFormat) {
        this.dateFormat = dateFormat;
    }
    public double getMaxCoolLimit() {
        return maxCoolLimit;
    }
    public double getMaxHeatLimit() {
        return maxHeatLimit;
    }
	public double getMinCoolLimit() {
		return minCoolLimit;
	}
    public double getMinHeatLimit() {
        return minHeatLimit;
    }
    public int getMinOnTime() {
        return minOnTime;
    }
    public void setMinOnTime(int minOnTime) {
        this.minOnTime = minOnTime;
    }
    public Integer getSensorCal() {
        return sensorCal;
    }
    public void setSensorCal(Integer sensorCal) {
        this.sensorCal = sensorCal;
    }
    public double getOverrideCool() {
        return overrideCool;
    }
    public void setOverrideCool(double overrideCool) {
        this.overrideCool = overrideCool;
    }
    public double getOverrideHeat() {
        return overrideHeat;
    }
	public void setOverrideHeat(double overrideHeat) {
		this.overrideHeat = overrideHeat;
	}
	public void setOverrideDuration(long overrideDuration) {
		this.overrideDuration = overrideDuration;
	}

	public int getPriorityMode() {
		return priorityMode;
	}
    public void setPriorityMode(int priorityMode) {
        this.priorityMode = priorityMode;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }
    public int getPowerSource() {
        return powerSource;
    }
    public String getSerialNumber() {
        return serialNumber;
    }
    public void setStage2OffsetCool(int stage2OffsetCool) {
        this.stage2OffsetCool = stage2OffsetCool;
    }
    public int getStage2OffsetHeat() {
        return stage2OffsetHeat;
    }
    public void setStage2OffsetHeat(int stage2OffsetHeat) {
        this.stage2OffsetHeat = stage2OffsetHeat;
    }
    public int getStageAuxiliaryOffset() {
        return stageAuxiliaryOffset;
    }
    public void setStageAuxiliaryOffset(int stageAuxiliaryOffset) {
        this.stageAuxiliaryOffset = stageAuxiliaryOffset;
    }
	public void setSwingCool(int swingCool) {
		this.swingCool = swingCool;
	}
	public int getSwingHeat() {
		return swingHeat;
	}
	public void setSwingHeat(int swingHeat) {
		this.swingHeat = swingHeat;
	}
	public int getSystemType() {
		return systemType;
	}
	public void setSystemType(int systemType) {
		this.systemType = systemType;
	}
	public double getDesiredTemp() {
        return desiredTemp;
    }
    public void setDesiredTemp(double desiredTemp) {
        this.desiredTemp = desiredTemp;
    }
    public int getTimeFormat() {
        return timeFormat;
    }
    public void setTimeFormat(int timeFormat) {
        this.timeFormat = timeFormat;
    }
    public int getTimeSecondsOffset() {
        return timeSecondsOffset;
    }
    public ThermostatSchedule getSchedule() {
        return schedule;
    }
    public void setSchedule(ThermostatSchedule schedule) {
        this.schedule = schedule;
    }
    public double getHighRoomTempThreshold() {
        return highRoomTempThreshold;
    }
    public void setHighRoomTempThreshold(double highRoomTempThreshold) {
        this.highRoomTempThreshold = highRoomTempThreshold;
    }
    public double getLowRoomTempThreshold() {
        return lowRoomTempThreshold;
    }
    public void setLowRoomTempThreshold(double lowRoomTempThreshold) {
        this.lowRoomTempThreshold = lowRoomTempThreshold;
    }
    public List<AlertSettings> getAlerts() {
        return alerts;
    }
    public List<Alert> getActiveAlerts() {
    	return activeAlerts;
    }
    public String getOutputStatus() {
        return outputStatus;
    }
    public void setOutputStatus(String status) {
    	this.outputStatus = status;
    }
    /**
     * Boxes the primitive field, so this never returns null.
     */
    public Integer getIndoorHumidity() {
        return indoorHumidity;
    }
	public void setIndoorHumidity(int indoorHumidity) {
		this.indoorHumidity = indoorHumidity;
	}
	public int getHumiditySetpoint() {
		return humiditySetpoint;
	}
	public void setHumiditySetpoint(int setPoint) {
		this.humiditySetpoint = setPoint;
	}
    public int getDehumidificationSetpoint() {
        return dehumidificationSetpoint;
    }
    public void setDehumidificationSetpoint(int setPoint) {
        this.dehumidificationSetpoint = setPoint;
    }
    public int getDehumidificationCoolLimit() {
        return dehumidificationCoolLimit;
    }
    public void setDehumidificationCoolLimit(int setPoint) {
        this.dehumidificationCoolLimit = setPoint;
    }
    public int getHumidityMode() {
        return humidityMode;
    }
    public void setHumidityMode(int mode) {
        this.humidityMode = mode;
    }
    public int getDehumidificationAppliance() {
        return dehumidificationAppliance;
    }
    public void setDehumidificationAppliance(int appliance) {
        this.dehumidificationAppliance = appliance;
    }
    public void setHumidityAppliance(int appliance) {
        this.humidityAppliance = appliance;
    }
    public Integer getBattWarn() {
        return battWarn;
    }
	/**
	 * In cool mode (systemMode 2) this returns the cool limit rounded for the unit. Every other
	 * mode uses the heat limit.
	 */
	public Integer getScheduledCoolTemp() {
		return (getSystemMode() == 2) ? 			// Is Cool Mode
                TemperatureConverter.roundForUnit(getMinCoolLimit(), getTempFormat())  : 	// Return MinCoolLimit
                TemperatureConverter.roundForUnit(getMinHeatLimit(), tempFormat);  			// Else Return MinHeatLimit
	}
	public Integer getScheduledHeatTemp() {
		return (getSystemMode() == 2) ? 			// Is Cool Mode
                TemperatureConverter.roundForUnit(getMaxCoolLimit(), getTempFormat())  : 	// Return MaxCoolLimit
                TemperatureConverter.roundForUnit(getMaxHeatLimit(), tempFormat);  			// Else Return MaxHeatLimit
	}

	public boolean isAutoChange() {
		return autoChange;
	}

	public void setAutoChange(boolean autoChange) {
		this.autoChange = autoChange;
	}

	/**
     * Returns the target temperature for the current run mode
     */
    public Integer getScheduledTemp() {
        // Desired temperature is the fallback for any run mode other than 1 to 4.
        int result = TemperatureConverter.roundForUnit(getDesiredTemp(), getTempFormat());

        // Each mode picks its cool value when systemMode is 2 and its heat value otherwise.
        switch (getRunMode()) {
            case 1: // Schedule Mode
                // getScheduledSetpoint can return -1 when no schedule day applies. It returns the
                // raw desired temperature when no location info is stored.
                result = TemperatureConverter.roundForUnit(getScheduledSetpoint(), getTempFormat()); // Get Scheduled Value
                break;
            case 2: // Hold Mode
                result = (getSystemMode() == 2) ? 			// Is Cool Mode
                        TemperatureConverter.roundForUnit(getHoldCool(), getTempFormat())  : 	// Return HoldCool
                        TemperatureConverter.roundForUnit(getHoldHeat(), tempFormat);  			// Else Return HoldHeat

                break;
            case 3: // Override Mode
                result = (getSystemMode() == 2) ? 			// Is Cool Mode
                        TemperatureConverter.roundForUnit(getOverrideCool(), getTempFormat())  : 	// Return OverrideCool
                        TemperatureConverter.roundForUnit(getOverrideHeat(), tempFormat);  			// Else Return OverrideHeat

                break;
            case 4: // Away Mode
                result = (getSystemMode() == 2) ? 			// Is Cool Mode
					TemperatureConverter.roundForUnit(getAwayCool(), getTempFormat())  : 	// Return AwayCool
					TemperatureConverter.roundForUnit(getAwayHeat(), tempFormat);  			// Else Return AwayHeat
                break;
        }
        return result;
    }

    public boolean isConnected() {
        return  isOnline;
    }

	public boolean isIsotaRequired() {
		return isotaRequired;
	}

	public void setIsotaRequired(boolean isotaRequired) {
		this.isotaRequired = isotaRequired;
	}

	public int getEmergencyHeatSupport() {
		return emergencyHeatSupport;
	}

	public int getEmergencyHeatStages() {
		return emergencyHeatStages;
	}

	public int getGeoEmergencyHeatStages() {
		return geoEmergencyHeatStages;
	}

	public int getEmergencyHeatLockout() {
		return emergencyHeatLockout;
	}

	public Integer getSystemModeCapability() {
		return systemModeCapability;
	}

	/**
	 * @return humidity or adjustable range max temp. base on humidifier/dehumidifier appliance setting
	 */
	public String getFanDisplayValue(){
		// Stays 0, shown as "0", for humidity modes other than 1 to 3. It also stays 0 when a
		// dehumidifier appliance matches neither case.
		int value = 0; // setpoint humidity or adjustable range max temp. base on humidifier/dehumidifier appliance setting

		switch (getHumidityMode()){

			case 1: //dehumidify
				// The appliance value is compared against FanMode ordinals, so reordering FanMode
				// changes this result.
				if (dehumidificationAppliance == FanMode.WITHOUTFAN.ordinal() || dehumidificationAppliance == FanMode.FAN.ordinal())
					value = dehumidificationSetpoint;
				else if(systemMode==2 && !isAutoChange())
					value = dehumidificationSetpoint;

				break;
			case 2: //humidify
			case 3: //both
				value = humiditySetpoint;
				break;
		}

		return String.valueOf(value);
	}

	@Override
	public boolean equals(Object obj) {
		// Identity is the id alone. Two thermostats with the same id are equal whatever their
		// other settings are.
		if(this == obj) return true;

		if (!(obj instanceof Thermostat))
			return false;

		Thermostat t = (Thermostat) obj;
		return this.getId().equals(t.getId());
	}

	@Override
	public int hashCode() {
		// Hashes the same single field that equals compares, so the two stay consistent.
		return Objects.hash(this.getId());
	}

	/**
	 * Returns minutes until the next schedule event, or -1 when none can be found.
	 */
	public long getMinutesUntilNextEvent() {
		// GEO and GEOX devices with auto change on always report -1.
		if(deviceModel == DeviceModel.GEO.ordinal() || deviceModel == DeviceModel.GEOX.ordinal()) {
			if(isAutoChange()) {
				return -1;
			}
		}
		// CS1 and KONO devices with auto change look at both the cool and the heat schedule.
		if(((deviceModel == DeviceModel.CS1.ordinal() || deviceModel == DeviceModel.KONO.ordinal()) && isAutoChange())){
			// with auto change we do the next cool/next heat then find the closest
			return getNextCoolEventMinutes();
		}
		// Any other case uses only the schedule for the current system mode.
		return getNextEventMinutesFromSchedule(); // Gets next event based on current system mode
	}

	// Gets the minutes until the next cool or heat schedule event, whichever comes first
	private long getNextCoolEventMinutes() {
		// Needs stored organization info. Like getScheduledSetpoint, this method checks for it
		// before reading the time zone, and returns -1 without it.
		Location organizationInfo = PrefsManager.getInstance().getOrganizationInfo();
		if (organizationInfo == null)
			return -1;
		String timezone = DateUtils.timezoneIdForIndex(organizationInfo.getTimeZone()); // we want minutes in the time zone of the location not the device
		long minutes = DateUtils.timeToMinutes(DateUtils.currentTimeIn(timezone)); // Now in minutes
		// The day of week is 1-based with Sunday as 1, so list index dayOfWeek - 1 is today.
		int dayOfWeek    = DateUtils.getDayOfWeekInZone(timezone);
		long nextMinutes;
		long coolMinutes = -1;
		long heatMinutes = -1;

		if(schedule != null) {
			DaySchedule coolDay = null;
			DaySchedule heatDay = null;
			if(schedule.getCoolWeekSchedule() != null) {
				// Needs at least dayOfWeek entries in the list before indexing today.
				if (schedule.getCoolWeekSchedule().getDays() != null && schedule.getCoolWeekSchedule().getDays().size() > 0 && schedule.getCoolWeekSchedule().getDays().size() >= dayOfWeek) {
					coolDay = schedule.getCoolWeekSchedule().getDays().get(dayOfWeek - 1); //Sunday is index 0 not 1
				}
			}
			if(schedule.getHeatWeekSchedule() != null) {
				if (schedule.getHeatWeekSchedule().getDays() != null && schedule.getHeatWeekSchedule().getDays().size() > 0 && schedule.getHeatWeekSchedule().getDays().size() >= dayOfWeek) {
					heatDay = schedule.getHeatWeekSchedule().getDays().get(dayOfWeek - 1); //Sunday is index 0 not 1
				}
			}

			if (coolDay != null) {
				coolMinutes = minutesUntilNextCoolEvent(dayOfWeek, minutes, coolDay);
			}
			if (heatDay != null) {
				heatMinutes = minutesUntilNextHeatEvent(dayOfWeek, minutes, heatDay);
			}

			// Each side stays -1 when its day is missing or has no later event. The smaller valid
			// value is returned, or -1 when neither side has one.
			if (coolMinutes != -1 && (heatMinutes == -1 || coolMinutes <= heatMinutes)) {
				nextMinutes = coolMinutes;
			} else {
				nextMinutes = heatMinutes;
			}
		}
		else {
			// With no schedule, heatMinutes is still -1, so -1 is returned.
			nextMinutes = heatMinutes;
		}

		return nextMinutes;
	}

	/**
	 * The value returned by getHour is compared directly with the minute of day, so it is treated
	 * as minutes since midnight.
	 */
	private long minutesUntilNextCoolEvent(int dayOfWeek, long minutes, DaySchedule daySchedule) {
		for(int eventIndex = 0; eventIndex < daySchedule.getEvents().size(); eventIndex ++){ //iterate events for day
			ScheduleEvent event = daySchedule.getEvents().get(eventIndex);
			if(event != null) {
				// Only the last event looks ahead to tomorrow. That lookup indexes the cool week
				// again and needs a non-null day list with a following day.
				if (eventIndex == daySchedule.getEvents().size() - 1) { // its last event for day, use tomorrow's first event
					if (eventIndex == 0 && minutes <= event.getHour()) { // only event of the day is still ahead
						return event.getHour() - minutes;
					}
					int nextDayIndex;
					// With a 1-based day, index dayOfWeek is tomorrow. Saturday (7) wraps to
					// Sunday at index 0.
					if(dayOfWeek == 7){
						nextDayIndex = 0; // Sun is 0 index in schedule
					}
					else{
						nextDayIndex = dayOfWeek; // Sun is 0 index in schedule
					}

					DaySchedule nextDay = this.schedule.getCoolWeekSchedule().getDays().get(nextDayIndex); // Get tomorrows events
					if (nextDay != null && nextDay.getEvents() != null && nextDay.getEvents().size() > 0) { // Make sure we have events
						// mns remaining in today + the hour of tomorrows first event (tomorrow +0-24 hrs)
						return (MINUTES_PER_DAY - minutes) + nextDay.getEvents().get(0).getHour();
					}
					// Tomorrow has no events, so the loop stops and -1 is returned.
					break;
				}

				// next event valid
				int nextEventHour = daySchedule.getEvents().get(eventIndex + 1).getHour();

				// Before or exactly at the day's first event, the result is the time until that
				// event. The comparison uses <=, so an event starting now gives 0.
				if (eventIndex == 0 && minutes <= event.getHour()) { // if sched starts with an event grab that then we check the next event
					//calculate minutes to start of first event in schedule
					return event.getHour() - minutes; //minutes to first event of day

				} else if (minutes <= nextEventHour) { // if minutes when this is called between event a & b, return minutes until event b.
					//calculate minutes from current time to start of next scheduled event
					return nextEventHour - minutes; // minutes until next event of day
				}
			}
		}

		return -1;
	}

	/**
	 * Mirrors minutesUntilNextCoolEvent, but reads tomorrow from the heat week schedule.
	 */
	private long minutesUntilNextHeatEvent(int dayOfWeek, long minutes, DaySchedule daySchedule) {
		for(int i = 0; i < daySchedule.getEvents().size(); i ++){ //iterate events for day
			ScheduleEvent event = daySchedule.getEvents().get(i);
			if(event != null) {
				if (i == daySchedule.getEvents().size() - 1) { // its last event for day, use tomorrow's first event
					if (i == 0 && minutes <= event.getHour()) { // only event of the day is still ahead
						return event.getHour() - minutes;
					}
					int nextDayIndex;
					// Saturday (7) wraps to index 0, Sunday. Any other 1-based day maps to
					// tomorrow's 0-based index.
					if(dayOfWeek == 7){
						nextDayIndex = 0; // Sun is 0 index in schedule
					}
					else{
						nextDayIndex = dayOfWeek; // Sun is 0 index in schedule
					}

					DaySchedule nextDay = this.schedule.getHeatWeekSchedule().getDays().get(nextDayIndex); // Get tomorrows events
					if (nextDay != null && nextDay.getEvents() != null && nextDay.getEvents().size() > 0) { // Make sure we have events
						// mns remaining in today + the hour of tomorrows first event (tomorrow +0-24 hrs)
						return (MINUTES_PER_DAY - minutes) + nextDay.getEvents().get(0).getHour();
					}
					break;
				}

				// next event valid
				int nextEventHour = daySchedule.getEvents().get(i + 1).getHour();

				if (i == 0 && minutes <= event.getHour()) { // if sched starts with an event grab that then we check the next event
					//calculate minutes to start of first event in schedule
					return event.getHour() - minutes; //minutes to first event of day

				} else if (minutes <= nextEventHour) { // if minutes when this is called between event a & b, return minutes until event b.
					//calculate minutes from current time to start of next scheduled event
					return nextEventHour - minutes; // minutes until next event of day
				}
			}
		}

		return -1;
	}

	/**
	 * Only systemMode 2 (cool) or 1 (heat) can produce a value. Every other mode, and a missing
	 * schedule, returns -1.
	 */
	private long getNextEventMinutesFromSchedule(){
		DaySchedule day = null;

		Location organizationInfo = PrefsManager.getInstance().getOrganizationInfo();
		if (organizationInfo == null)
			return -1;
		String timezone = DateUtils.timezoneIdForIndex(organizationInfo.getTimeZone()); // we want minutes in the time zone of the location not the device
		long minutes = DateUtils.timeToMinutes(DateUtils.currentTimeIn(timezone)); // Now in minutes
		int dayOfWeek    = DateUtils.getDayOfWeekInZone(timezone);
		long nextMinutes = -1;

		if(this.schedule != null){
			if(systemMode == 2){ // if cool mode
				if(schedule.getCoolWeekSchedule() != null) {
					if (schedule.getCoolWeekSchedule().getDays() != null && schedule.getCoolWeekSchedule().getDays().size() > 0 && schedule.getCoolWeekSchedule().getDays().size() >= dayOfWeek) {
						day = schedule.getCoolWeekSchedule().getDays().get(dayOfWeek - 1); //Sunday is index 0 not 1

						nextMinutes = minutesUntilNextCoolEvent(dayOfWeek, minutes, day);
					}
				}
			}
			else if(systemMode == 1){ // if heat mode
				if(schedule.getHeatWeekSchedule() != null) {
					if (schedule.getHeatWeekSchedule().getDays() != null && schedule.getHeatWeekSchedule().getDays().size() > 0 && schedule.getHeatWeekSchedule().getDays().size() >= dayOfWeek) {
						day = schedule.getHeatWeekSchedule().getDays().get(dayOfWeek - 1); //Sunday is index 0 not 1

						nextMinutes = minutesUntilNextHeatEvent(dayOfWeek, minutes, day);
					}
				}
			}
		}

		return nextMinutes;
	}

	/**
	 * Returns the temperature of the event in effect now. It returns -1 when the system mode is
	 * neither 1 nor 2, or when the schedule or today's day is missing.
	 */
	public double getScheduledSetpoint()  {
		double temperatureSetPoint = -1;

		Location organizationInfo = PrefsManager.getInstance().getOrganizationInfo();
		// Without location info there is no time zone, so the raw desired temperature is returned
		// unrounded.
		if (organizationInfo == null)
			return desiredTemp;

		String timezone = DateUtils.timezoneIdForIndex(organizationInfo.getTimeZone()); // we want minutes in the time zone of the location not the device
		long minutes = DateUtils.timeToMinutes(DateUtils.currentTimeIn(timezone)); // Now in minutes
		int dayOfWeek    = DateUtils.getDayOfWeekInZone(timezone);
		DaySchedule day = null;

		if(this.schedule != null){
			if(systemMode == 2){ // if cool mode
				if(schedule.getCoolWeekSchedule() != null) {
					if (schedule.getCoolWeekSchedule().getDays() != null && schedule.getCoolWeekSchedule().getDays().size() > 0 && schedule.getCoolWeekSchedule().getDays().size() >= dayOfWeek) {
						day = schedule.getCoolWeekSchedule().getDays().get(dayOfWeek - 1); //Sunday is index 0 not 1

						// Passes a 0-based day, unlike the minute calculations, which take the
						// 1-based value.
						temperatureSetPoint = scheduledCoolTemp(dayOfWeek - 1, minutes, day);
					}
				}
			}
			else if(systemMode == 1){ // if heat mode
				if(schedule.getHeatWeekSchedule() != null) {
					if (schedule.getHeatWeekSchedule().getDays() != null && schedule.getHeatWeekSchedule().getDays().size() > 0 && schedule.getHeatWeekSchedule().getDays().size() >= dayOfWeek) {
						day = schedule.getHeatWeekSchedule().getDays().get(dayOfWeek - 1); //Sunday is index 0 not 1

						temperatureSetPoint = scheduledHeatTemp(dayOfWeek - 1, minutes, day);
					}
				}
			}
		}

		return temperatureSetPoint;
	}

	private double scheduledCoolTemp(int dayOfWeek, long timeInMinutes, DaySchedule daySchedule) {
		// Needs a non-null event list. An empty day returns the rounded desired temperature.
		if (daySchedule.getEvents().size() == 0) { // no events for the day, just using current setpoint
			return TemperatureConverter.roundForUnit(getDesiredTemp(), getTempFormat());
		}

		for(int eventIndex = 0; eventIndex < daySchedule.getEvents().size(); eventIndex ++){ //iterate events for day
			ScheduleEvent event = daySchedule.getEvents().get(eventIndex);
			if(event != null) {
				// Reaching the last event means the current time is past every earlier boundary,
				// so the last event is in effect.
				if (eventIndex == daySchedule.getEvents().size() - 1) { // its last event for day
					return daySchedule.getEvents().get(eventIndex).getTemp();
				}

				// next event valid
				int nextEventHour = daySchedule.getEvents().get(eventIndex + 1).getHour();

				// Before the first event, the previous day's last event still applies.
				if (eventIndex == 0 && timeInMinutes <= event.getHour()) { // before the first event of the day, use yesterday's last event
					int dayIndex = dayOfWeek - 1;
					// Sunday (index 0) wraps to Saturday at index 6.
					if(dayOfWeek == 0) dayIndex = 6;
					DaySchedule dailySchedule = schedule.getCoolWeekSchedule().getDays().get(dayIndex); // Subtract 1 for yesterday cause schedule is zero based
					// If yesterday has no events, the loop moves on. The next boundary check then
					// returns event 0 or a later event.
					if(dailySchedule != null && dailySchedule.getEvents() != null && dailySchedule.getEvents().size() > 0) { // Make sure we have events
						return dailySchedule.getEvents().get(dailySchedule.getEvents().size()-1).getTemp();
					}

				} else if (timeInMinutes <= nextEventHour) { // if minutes when this is called between event a & b, return event a.
					return daySchedule.getEvents().get(eventIndex).getTemp();
				}
			}
		}

		return -1;
	}
	/**
	 * Mirrors scheduledCoolTemp, but takes yesterday from the heat week schedule and expects a
	 * 0-based day.
	 */
	private double scheduledHeatTemp(int dayOfWeek, long minutes, DaySchedule daySchedule) {
		if (daySchedule.getEvents().size() == 0) { // no events for the day, just using current setpoint
			return TemperatureConverter.roundForUnit(getDesiredTemp(), getTempFormat());
		}

		for(int eventIndex = 0; eventIndex < daySchedule.getEvents().size(); eventIndex ++){ //iterate events for day
			ScheduleEvent event = daySchedule.getEvents().get(eventIndex);
			if(event != null) {
				if (eventIndex == daySchedule.getEvents().size() - 1) { // its last event for day
					return daySchedule.getEvents().get(eventIndex).getTemp();
				}

				// next event valid
				int nextEventHour = daySchedule.getEvents().get(eventIndex + 1).getHour();

				if (eventIndex == 0 && minutes <= event.getHour()) { // before the first event of the day, use yesterday's last event
					int dayIndex = dayOfWeek - 1;
					// Index 0 (Sunday) wraps back to 6 for yesterday.
					if(dayOfWeek == 0) dayIndex = 6;
					DaySchedule dailySchedule = schedule.getHeatWeekSchedule().getDays().get(dayIndex); // Subtract 1 for yesterday cause schedule is zero based
					if(dailySchedule != null && dailySchedule.getEvents() != null && dailySchedule.getEvents().size() > 0) { // Make sure we have events
						return dailySchedule.getEvents().get(dailySchedule.getEvents().size()-1).getTemp();
					}

				} else if (minutes <= nextEventHour) { // if minutes when this is called between event a & b, return event a.
					return daySchedule.getEvents().get(eventIndex).getTemp();
				}
			}
		}

		return -1;
	}
}
