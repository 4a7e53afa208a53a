/*
 * Holds one device record that Gson fills from JSON and that Android passes between components as
 * a Parcelable. Each field is bound to a JSON key through @SerializedName, and a few getters
 * expose the fields that the connection check reads. The Parcel constructor and writeToParcel must
 * handle the same fields in the same order with the same encoding, because a Parcel carries no
 * field names: strings are written directly, nullable numbers as a presence byte followed by the
 * value, and nullable booleans as one three-state byte. isConnectionStale combines the template
 * id, power source, profile and raw last-connection timestamp, and leaves timestamp parsing and
 * the clock comparison to DateUtils.
 */
package com.privomex.xivley.device.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.util2.DateUtils;

/**
 * Every field is a boxed type with no initializer, so a key missing from the JSON leaves the field
 * null instead of 0 or false. The Parcel encoding keeps that null through a round trip.
 */
public class DeviceInfo implements Parcelable {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("version")
    @Expose
    private String version;
    @SerializedName("accountId")
    @Expose
    private String accountId;
    @SerializedName("organizationId")
    @Expose
    private String organizationId;
    @SerializedName("deviceTemplateId")
    @Expose
    private String deviceTemplateId;
    @SerializedName("serialNumber")
    @Expose
    private String serialNumber;
    @SerializedName("firmwareVersion")
    @Expose
    private String firmwareVersion;
    /**
     * Three-state flag: null, true or false. The Parcel code encodes it as a single byte rather
     * than with writeInt.
     */
    @SerializedName("connected")
    @Expose
    private Boolean connected;
    /**
     * Bound to the camel-case key "lastConnected". isConnectionStale does not read it; it reads
     * lastConnectedRaw, which comes from a different key.
     */
    @SerializedName("lastConnected")
    @Expose
    private String lastConnected;
    @SerializedName("externalIp")
    @Expose
    private String externalIp;
    /**
     * Double, not Integer, so the Parcel code writes it with writeDouble after its presence byte.
     */
    @SerializedName("geoIpLatitude")
    @Expose
    private Double geoIpLatitude;
    @SerializedName("geoIpLongitude")
    @Expose
    private Double geoIpLongitude;
    @SerializedName("reverseDns")
    @Expose
    private String reverseDns;
    @SerializedName("provisioningState")
    @Expose
    private String provisioningState;
    @SerializedName("filterWarn")
    @Expose
    private String filterWarn;
    @SerializedName("airTemp")
    @Expose
    private Integer airTemp;
    @SerializedName("targetTemp")
    @Expose
    private Integer targetTemp;
    @SerializedName("pwrSource")
    @Expose
    private Integer pwrSource;
    @SerializedName("voltLevel")
    @Expose
    private String voltLevel;

    @SerializedName("autoChange")
    @Expose
    private Boolean autoChange;
    @SerializedName("priorityMode")
    @Expose
    private Integer priorityMode;
    @SerializedName("runMode")
    @Expose
    private Integer runMode;
    @SerializedName("holdTemp")
    @Expose
    private String holdTemp;
    @SerializedName("ovrdTemp")
    @Expose
    private String ovrdTemp;
    @SerializedName("awayTemp")
    @Expose
    private String awayTemp;
    @SerializedName("fanCycle")
    @Expose
    private Integer fanCycle;
    @SerializedName("fanMode")
    @Expose
    private Integer fanMode;
    @SerializedName("tempFormat")
    @Expose
    private Integer tempFormat;
    @SerializedName("timeFormat")
    @Expose
    private Integer timeFormat;
    @SerializedName("lightOnTime")
    @Expose
    private Integer lightOnTime;
    @SerializedName("lock")
    @Expose
    private Integer lock;
    @SerializedName("avModes")
    @Expose
    private Integer avModes;
    @SerializedName("systemType")
    @Expose
    private Integer systemType;
    @SerializedName("hpValveType")
    @Expose
    private Integer hpValveType;
    @SerializedName("heatLimit")
    @Expose
    private String heatLimit;
    @SerializedName("coolLimit")
    @Expose
    private String coolLimit;
    @SerializedName("emerHeat")
    @Expose
    private String emerHeat;
    @SerializedName("swing")
    @Expose
    private String swing;
    @SerializedName("stg2Offset")
    @Expose
    private String stg2Offset;
    /**
     * The JSON key uses upper-case "ON" while the field is camel case. Renaming the field is
     * harmless, but changing the key string would stop Gson from filling it.
     */
    @SerializedName("minONTime")
    @Expose
    private Integer minOnTime;
    /**
     * Same key-casing difference as minOnTime, with "OFF" in the key.
     */
    @SerializedName("minOFFTime")
    @Expose
    private Integer minOffTime;
    @SerializedName("sensorCal")
    @Expose
    private Integer sensorCal;
    @SerializedName("dualFuel")
    @Expose
    private Boolean dualFuel;
    @SerializedName("balancePointHigh")
    @Expose
    private Integer balancePointHigh;
    @SerializedName("balancePointLow")
    @Expose
    private Integer balancePointLow;
    @SerializedName("auxLockOut")
    @Expose
    private String auxLockOut;
    @SerializedName("stgAuxOffset")
    @Expose
    private String stgAuxOffset;
    @SerializedName("timeOffset")
    @Expose
    private Integer timeOffset;
    @SerializedName("ovrdDur")
    @Expose
    private Integer ovrdDur;
    @SerializedName("filterCountDown")
    @Expose
    private String filterCountDown;
    @SerializedName("filterLife")
    @Expose
    private String filterLife;
    @SerializedName("fanTrigger")
    @Expose
    private String fanTrigger;
    @SerializedName("hash")
    @Expose
    private String hash;
    @SerializedName("otaRetryCnt")
    @Expose
    private String otaRetryCnt;
    @SerializedName("cntrlMode")
    @Expose
    private Integer cntrlMode;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("purchaseDate")
    @Expose
    private String purchaseDate;
    @SerializedName("created")
    @Expose
    private String created;
    @SerializedName("createdById")
    @Expose
    private String createdById;
    @SerializedName("lastModified")
    @Expose
    private String lastModified;
    @SerializedName("lastModifiedById")
    @Expose
    private String lastModifiedById;
    @SerializedName("migrationStatus")
    @Expose
    private Integer migrationStatus;
    @SerializedName("profile")
    @Expose
    private Integer profile;
    @SerializedName("battWarn")
    @Expose
    private Integer battWarn;
    @SerializedName("dateFormat")
    @Expose
    private Integer dateFormat;
    @SerializedName("lang")
    @Expose
    private Integer lang;
    @SerializedName("orientation")
    @Expose
    private Integer orientation;
    /**
     * Bound to the hyphenated key "last-connected", which is separate from "lastConnected" above.
     * isConnectionStale depends only on this field.
     */
    @SerializedName("last-connected")
    @Expose
    private String lastConnectedRaw;
    /**
     * The JSON key starts with an underscore, and the field name drops it. The same holds for
     * wifiFwUpdate below.
     */
    @SerializedName("_appFwUpdate")
    @Expose
    private Integer appFwUpdate;
    @SerializedName("_wifiFwUpdate")
    @Expose
    private Integer wifiFwUpdate;
    @SerializedName("rssi")
    @Expose
    private String rssi;
    @SerializedName("upTime")
    @Expose
    private Integer upTime;
    @SerializedName("outputStatus")
    @Expose
    private String outputStatus;
    @SerializedName("dataLog")
    @Expose
    private String dataLog;
    @SerializedName("routerDisconnectTotal")
    @Expose
    private Integer routerDisconnectTotal;
    @SerializedName("serverDisconnectTotal")
    @Expose
    private Integer serverDisconnectTotal;
    @SerializedName("drV2Log")
    @Expose
    private String drV2Log;
    @SerializedName("drV2Evt")
    @Expose
    private String drV2Evt;
    @SerializedName("airHum")
    @Expose
    private Integer airHum;
    @SerializedName("humMode")
    @Expose
    private Integer humMode;
    @SerializedName("setHum")
    @Expose
    private Integer setHum;
    @SerializedName("setDehum")
    @Expose
    private Integer setDehum;
    @SerializedName("humSwing")
    @Expose
    private Integer humSwing;
    @SerializedName("dehumAppliance")
    @Expose
    private Integer dehumAppliance;
    @SerializedName("coolDehumLimit")
    @Expose
    private Integer coolDehumLimit;
    @SerializedName("humAppliance")
    @Expose
    private Integer humAppliance;
    @SerializedName("brightness")
    @Expose
    private Integer brightness;
    @SerializedName("auxType")
    @Expose
    private Boolean auxType;
    @SerializedName("terminalStatus")
    @Expose
    private String terminalStatus;

    /**
     * deviceType and config are the last two values in the Parcel layout. New fields added after
     * them must be appended at the end of both the constructor and writeToParcel.
     */
    @SerializedName("deviceType")
    @Expose
    private Integer deviceType;
    @SerializedName("config")
    @Expose
    private Integer config;

    /**
     * Rebuilds an instance from a Parcel written by writeToParcel, reading values strictly in
     * write order. Inserting, removing or reordering a read without the matching write shifts
     * every later value and corrupts the rest of the object. CREATOR calls this constructor.
     */
    protected DeviceInfo(Parcel in) {
        id = in.readString();
        version = in.readString();
        accountId = in.readString();
        organizationId = in.readString();
        deviceTemplateId = in.readString();
        serialNumber = in.readString();
        firmwareVersion = in.readString();
        // Decodes the three-state byte: 0 gives null, 1 gives true, and any other value gives
        // false. writeToParcel writes 2 for false, so connected=false goes out as 2 and comes back
        // as false.
        byte tmpConnected = in.readByte();
        connected = tmpConnected == 0 ? null : tmpConnected == 1;
        lastConnected = in.readString();
        externalIp = in.readString();
        // A presence byte of 0 means the writer skipped the double. Calling readDouble in that
        // case would consume bytes that belong to the next field.
        if (in.readByte() == 0) {
            geoIpLatitude = null;
        } else {
            geoIpLatitude = in.readDouble();
        }
        if (in.readByte() == 0) {
            geoIpLongitude = null;
        } else {
            geoIpLongitude = in.readDouble();
        }
        reverseDns = in.readString();
        provisioningState = in.readString();
        filterWarn = in.readString();
        // Integer fields use the same presence-byte scheme. airTemp=72 is written as bytes 1 then
        // 72 and restored as 72, while null is written as a lone 0 and restored as null.
        if (in.readByte() == 0) {
            airTemp = null;
        } else {
            airTemp = in.readInt();
        }
        if (in.readByte() == 0) {
            targetTemp = null;
        } else {
            targetTemp = in.readInt();
        }
        if (in.readByte() == 0) {
            pwrSource = null;
        } else {
            pwrSource = in.readInt();
        }
        voltLevel = in.readString();
        // Same three-state decode as connected, for autoChange.
        byte tmpAutoChange = in.readByte();
        autoChange = tmpAutoChange == 0 ? null : tmpAutoChange == 1;
        if (in.readByte() == 0) {
            priorityMode = null;
        } else {
            priorityMode = in.readInt();
        }
        if (in.readByte() == 0) {
            runMode = null;
        } else {
            runMode = in.readInt();
        }
        holdTemp = in.readString();
        ovrdTemp = in.readString();
        awayTemp = in.readString();
        if (in.readByte() == 0) {
            fanCycle = null;
        } else {
            fanCycle = in.readInt();
        }
        if (in.readByte() == 0) {
            fanMode = null;
        } else {
            fanMode = in.readInt();
        }
        if (in.readByte() == 0) {
            tempFormat = null;
        } else {
            tempFormat = in.readInt();
        }
        if (in.readByte() == 0) {
            timeFormat = null;
        } else {
            timeFormat = in.readInt();
        }
        if (in.readByte() == 0) {
            lightOnTime = null;
        } else {
            lightOnTime = in.readInt();
        }
        if (in.readByte() == 0) {
            lock = null;
        } else {
            lock = in.readInt();
        }
        if (in.readByte() == 0) {
            avModes = null;
        } else {
            avModes = in.readInt();
        }
        if (in.readByte() == 0) {
            systemType = null;
        } else {
            systemType = in.readInt();
        }
        if (in.readByte() == 0) {
            hpValveType = null;
        } else {
            hpValveType = in.readInt();
        }
        // Strings need no presence byte because Parcel.readString returns null for a string
        // written as null.
        heatLimit = in.readString();
        coolLimit = in.readString();
        emerHeat = in.readString();
        swing = in.readString();
        stg2Offset = in.readString();
        if (in.readByte() == 0) {
            minOnTime = null;
        } else {
            minOnTime = in.readInt();
        }
        if (in.readByte() == 0) {
            minOffTime = null;
        } else {
            minOffTime = in.readInt();
        }
        if (in.readByte() == 0) {
            sensorCal = null;
        } else {
            sensorCal = in.readInt();
        }
        // Same three-state decode as connected, for dualFuel.
        byte tmpDualFuel = in.readByte();
        dualFuel = tmpDualFuel == 0 ? null : tmpDualFuel == 1;
        if (in.readByte() == 0) {
            balancePointHigh = null;
        } else {
            balancePointHigh = in.readInt();
        }
        if (in.readByte() == 0) {
            balancePointLow = null;
        } else {
            balancePointLow = in.readInt();
        }
        auxLockOut = in.readString();
        stgAuxOffset = in.readString();
        if (in.readByte() == 0) {
            timeOffset = null;
        } else {
            timeOffset = in.readInt();
        }
        if (in.readByte() == 0) {
            ovrdDur = null;
        } else {
            ovrdDur = in.readInt();
        }
        filterCountDown = in.readString();
        filterLife = in.readString();
        fanTrigger = in.readString();
        hash = in.readString();
        otaRetryCnt = in.readString();
        if (in.readByte() == 0) {
            cntrlMode = null;
        } else {
            cntrlMode = in.readInt();
        }
        name = in.readString();
        purchaseDate = in.readString();
        created = in.readString();
        createdById = in.readString();
        lastModified = in.readString();
        lastModifiedById = in.readString();
        if (in.readByte() == 0) {
            migrationStatus = null;
        } else {
            migrationStatus = in.readInt();
        }
        if (in.readByte() == 0) {
            profile = null;
        } else {
            profile = in.readInt();
        }
        if (in.readByte() == 0) {
            battWarn = null;
        } else {
            battWarn = in.readInt();
        }
        if (in.readByte() == 0) {
            dateFormat = null;
        } else {
            dateFormat = in.readInt();
        }
        if (in.readByte() == 0) {
            lang = null;
        } else {
            lang = in.readInt();
        }
        if (in.readByte() == 0) {
            orientation = null;
        } else {
            orientation = in.readInt();
        }
        // Restores the value that isConnectionStale later parses, so a parcelled copy gives the
        // same staleness result as the original.
        lastConnectedRaw = in.readString();
        if (in.readByte() == 0) {
            appFwUpdate = null;
        } else {
            appFwUpdate = in.readInt();
        }
        if (in.readByte() == 0) {
            wifiFwUpdate = null;
        } else {
            wifiFwUpdate = in.readInt();
        }
        rssi = in.readString();
        if (in.readByte() == 0) {
            upTime = null;
        } else {
            upTime = in.readInt();
        }
        outputStatus = in.readString();
        dataLog = in.readString();
        if (in.readByte() == 0) {
            routerDisconnectTotal = null;
        } else {
            routerDisconnectTotal = in.readInt();
        }
        if (in.readByte() == 0) {
            serverDisconnectTotal = null;
        } else {
            serverDisconnectTotal = in.readInt();
        }
        drV2Log = in.readString();
        drV2Evt = in.readString();
        if (in.readByte() == 0) {
            airHum = null;
        } else {
            airHum = in.readInt();
        }
        if (in.readByte() == 0) {
            humMode = null;
        } else {
            humMode = in.readInt();
        }
        if (in.readByte() == 0) {
            setHum = null;
        } else {
            setHum = in.readInt();
        }
        if (in.readByte() == 0) {
            setDehum = null;
        } else {
            setDehum = in.readInt();
        }
        if (in.readByte() == 0) {
            humSwing = null;
        } else {
            humSwing = in.readInt();
        }
        if (in.readByte() == 0) {
            dehumAppliance = null;
        } else {
            dehumAppliance = in.readInt();
        }
        if (in.readByte() == 0) {
            coolDehumLimit = null;
        } else {
            coolDehumLimit = in.readInt();
        }
        if (in.readByte() == 0) {
            humAppliance = null;
        } else {
            humAppliance = in.readInt();
        }
        if (in.readByte() == 0) {
            brightness = null;
        } else {
            brightness = in.readInt();
        }
        // auxType is the last of the four Boolean fields, and it uses the same 0/1/2 byte
        // decoding.
        byte tmpAuxType = in.readByte();
        auxType = tmpAuxType == 0 ? null : tmpAuxType == 1;
        terminalStatus = in.readString();
        // The final two reads must stay the last ones, matching the tail of writeToParcel.
        if (in.readByte() == 0) {
            deviceType = null;
        } else {
            deviceType = in.readInt();
        }
        if (in.readByte() == 0) {
            config = null;
        } else {
            config = in.readInt();
        }
    }

    /**
     * Returns the raw template id. isConnectionStale calls equalsIgnoreCase on it, so the id must
     * be non-null before that method runs.
     */
    public String getDeviceTemplateId() {
        return deviceTemplateId;
    }

    /**
     * isConnectionStale returns this value unchanged for templates other than the one it checks,
     * so callers of that method can also receive null.
     */
    public Boolean getConnected() {
        return connected;
    }

    /**
     * Raw value as parsed or unparcelled; null when the key was absent.
     */
    public Integer getAirTemp() {
        return airTemp;
    }

    /**
     * isConnectionStale treats a null value as 0, which keeps the default one-minute window.
     */
    public Integer getPwrSource() {
        return pwrSource;
    }

    /**
     * Raw value as parsed or unparcelled, with no conversion applied here.
     */
    public Integer getTempFormat() {
        return tempFormat;
    }

    /**
     * Raw value as parsed or unparcelled; null when the key was absent.
     */
    public Integer getSensorCal() {
        return sensorCal;
    }

    /**
     * May return null. When pwrSource is 2, isConnectionStale keeps the default window for null.
     */
    public Integer getProfile() {
        return profile;
    }

    /**
     * isConnectionStale passes this string to DateUtils.parseIsoToMillis to get the base time for
     * its deadline.
     */
    public String getLastConnectedRaw() {
        return lastConnectedRaw;
    }

    /**
     * Raw string as received, with no parsing applied here.
     */
    public String getTerminalStatus() {
        return terminalStatus;
    }

    /**
     * Writes every field in the exact order the Parcel constructor reads them; flags is not used.
     * Strings go straight through writeString. Nullable numbers get a 0 byte for null, or a 1 byte
     * followed by the value. Nullable booleans get one byte.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(version);
        dest.writeString(accountId);
        dest.writeString(organizationId);
        dest.writeString(deviceTemplateId);
        dest.writeString(serialNumber);
        dest.writeString(firmwareVersion);
        // Boolean encoding: null gives 0, true gives 1, false gives 2. The reader turns 0 into
        // null and 1 into true, and anything else into false.
        dest.writeByte((byte) (connected == null ? 0 : connected ? 1 : 2));
        dest.writeString(lastConnected);
        dest.writeString(externalIp);
        // For null only the 0 byte is written, and the reader skips readDouble when it sees that
        // byte.
        if (geoIpLatitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(geoIpLatitude);
        }
        if (geoIpLongitude == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeDouble(geoIpLongitude);
        }
        dest.writeString(reverseDns);
        dest.writeString(provisioningState);
        dest.writeString(filterWarn);
        // Writes airTemp with the presence-byte pattern that the constructor's airTemp read
        // expects.
        if (airTemp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(airTemp);
        }
        if (targetTemp == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(targetTemp);
        }
        if (pwrSource == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(pwrSource);
        }
        dest.writeString(voltLevel);
        // autoChange uses the same three-state byte as connected.
        dest.writeByte((byte) (autoChange == null ? 0 : autoChange ? 1 : 2));
        if (priorityMode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(priorityMode);
        }
        if (runMode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(runMode);
        }
        dest.writeString(holdTemp);
        dest.writeString(ovrdTemp);
        dest.writeString(awayTemp);
        if (fanCycle == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(fanCycle);
        }
        if (fanMode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(fanMode);
        }
        if (tempFormat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(tempFormat);
        }
        if (timeFormat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(timeFormat);
        }
        if (lightOnTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(lightOnTime);
        }
        if (lock == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(lock);
        }
        if (avModes == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(avModes);
        }
        if (systemType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(systemType);
        }
        if (hpValveType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(hpValveType);
        }
        dest.writeString(heatLimit);
        dest.writeString(coolLimit);
        dest.writeString(emerHeat);
        dest.writeString(swing);
        dest.writeString(stg2Offset);
        if (minOnTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(minOnTime);
        }
        if (minOffTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(minOffTime);
        }
        if (sensorCal == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(sensorCal);
        }
        // dualFuel uses the same three-state byte as connected.
        dest.writeByte((byte) (dualFuel == null ? 0 : dualFuel ? 1 : 2));
        if (balancePointHigh == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(balancePointHigh);
        }
        if (balancePointLow == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(balancePointLow);
        }
        dest.writeString(auxLockOut);
        dest.writeString(stgAuxOffset);
        if (timeOffset == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(timeOffset);
        }
        if (ovrdDur == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ovrdDur);
        }
        dest.writeString(filterCountDown);
        dest.writeString(filterLife);
        dest.writeString(fanTrigger);
        dest.writeString(hash);
        dest.writeString(otaRetryCnt);
        if (cntrlMode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(cntrlMode);
        }
        dest.writeString(name);
        dest.writeString(purchaseDate);
        dest.writeString(created);
        dest.writeString(createdById);
        dest.writeString(lastModified);
        dest.writeString(lastModifiedById);
        if (migrationStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(migrationStatus);
        }
        // A null profile is sent as a lone 0 byte, so the receiver's isConnectionStale also sees
        // null and keeps the default window.
        if (profile == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(profile);
        }
        if (battWarn == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(battWarn);
        }
        if (dateFormat == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(dateFormat);
        }
        if (lang == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(lang);
        }
        if (orientation == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(orientation);
        }
        // Sends the raw last-connection string unchanged, so the receiving side can compute the
        // same deadline.
        dest.writeString(lastConnectedRaw);
        if (appFwUpdate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(appFwUpdate);
        }
        if (wifiFwUpdate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(wifiFwUpdate);
        }
        dest.writeString(rssi);
        if (upTime == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(upTime);
        }
        dest.writeString(outputStatus);
        dest.writeString(dataLog);
        if (routerDisconnectTotal == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(routerDisconnectTotal);
        }
        if (serverDisconnectTotal == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(serverDisconnectTotal);
        }
        dest.writeString(drV2Log);
        dest.writeString(drV2Evt);
        if (airHum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(airHum);
        }
        if (humMode == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(humMode);
        }
        if (setHum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(setHum);
        }
        if (setDehum == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(setDehum);
        }
        if (humSwing == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(humSwing);
        }
        if (dehumAppliance == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(dehumAppliance);
        }
        if (coolDehumLimit == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(coolDehumLimit);
        }
        if (humAppliance == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(humAppliance);
        }
        if (brightness == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(brightness);
        }
        // auxType uses the same three-state byte as connected.
        dest.writeByte((byte) (auxType == null ? 0 : auxType ? 1 : 2));
        dest.writeString(terminalStatus);
        if (deviceType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(deviceType);
        }
        // The last value written. It must stay aligned with the constructor's final config read.
        if (config == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(config);
        }
    }

    /**
     * Returning 0 declares that the Parcel holds no special objects such as file descriptors,
     * which fits the strings and primitives written above.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static CREATOR field to rebuild DeviceInfo objects and arrays
     * from a Parcel.
     */
    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            // Delegates all decoding to the protected Parcel constructor.
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            // Returns an array of the requested size with every slot null. The framework fills the
            // slots afterwards.
            return new DeviceInfo[size];
        }
    };

    /**
     * Chooses between two sources. For most templates it returns the stored connected flag, which
     * may be null. For one specific template it ignores that flag and compares the current time
     * against a deadline built from lastConnectedRaw plus a window chosen by power source and
     * profile. With no lastConnectedRaw, that template gives false.
     */
    public Boolean isConnectionStale() {
        // The comparison ignores letter case, so an id in either case takes the timestamp path.
        // getDeviceTemplateId must be non-null here or equalsIgnoreCase cannot be called on it.
        if (!getDeviceTemplateId().equalsIgnoreCase("c47831cf-3b01-4f2d-ba76-b672c2f571a8"))
            return getConnected();

        // For this template the state is derived from the last connection time
        if (lastConnectedRaw == null)
            return false;
        
        // Calc max latency based on device profile
        long maxLatencyInMillis = 60 * 1000L + DateUtils.parseIsoToMillis(getLastConnectedRaw());

        // A null pwrSource is treated as 0. Any value other than 2, including null, keeps the
        // one-minute window set just above. Only pwrSource 2 with profile 1, 2 or 3 replaces it,
        // so profile 4 or 0 on pwrSource 2 still gets one minute.
        if ((getPwrSource() != null ? getPwrSource() : 0) == 2) {
            // Power source 2 allows a longer latency, depending on the profile
            if (Integer.valueOf(1).equals(getProfile())) {
                // Profile 1 gives a ten-minute window, 600,000 ms. A last connection at 10:00:00
                // gives a deadline of 10:10:00. The timestamp is parsed again here instead of
                // reusing the earlier result.
                maxLatencyInMillis = DateUtils.parseIsoToMillis(getLastConnectedRaw()) + 10 * 60 * 1000L;
            } else if (Integer.valueOf(2).equals(getProfile())) {
                // Profile 2 gives sixteen minutes, 960,000 ms, so a last connection at 10:00:00
                // gives a deadline of 10:16:00.
                maxLatencyInMillis = DateUtils.parseIsoToMillis(getLastConnectedRaw()) + 16 * 60 * 1000L;
            } else if (Integer.valueOf(3).equals(getProfile())) {
                // Profile 3 gives sixty-one minutes, 3,660,000 ms, the widest window. It replaces
                // the one-minute default rather than adding to it.
                maxLatencyInMillis = DateUtils.parseIsoToMillis(getLastConnectedRaw()) + 61 * 60 * 1000L;
            }
        }

        // The result is the negation of DateUtils.isCurrentTimeAfter on the deadline: true until
        // the deadline has passed.
        // Example: last connection 10:00:00 on mains power gives a deadline of 10:01:00; on power
        // source 2 with profile 3 it gives 11:01:00.
        return !DateUtils.isCurrentTimeAfter(maxLatencyInMillis);
    }
}
