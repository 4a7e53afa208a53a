package com.privomex.xivley.model.token.organization;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.app.model.location.LocationAddress;

import java.io.Serializable;

/**
 * Body sent to create a location; it carries the same keys as Location but has no id yet, so the
 * server assigns one and replies with the full Location.
 */
public class LocationDetails implements Serializable {
    @Expose
    @SerializedName(value = "name")
    private String name;

    @Expose
    @SerializedName(value = "locationtype")
    private int locationType;

    @Expose
    @SerializedName(value = "isverified")
    private boolean verified;

    @Expose
    @SerializedName(value = "timezone")
    private int timeZone;

    @Expose
    @SerializedName(value = "daylightsaving")
    private boolean daylightSaving;

    /**
     * Sent as a nested object; with Gson's default settings a null address is left out of the
     * body.
     */
    @Expose
    @SerializedName(value = "address")
    private LocationAddress address;

    /**
     * There is no id field, so a body built here can never carry one.
     */
    public LocationDetails() {
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public void setDaylightSaving(boolean daylightSaving) {
        this.daylightSaving = daylightSaving;
    }

    public void setAddress(LocationAddress address) {
        this.address = address;
    }
}
