package com.privomex.xivley.app.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of a Home/Away notification for a location: the occupancy (an OccupancyMode ordinal),
 * whether the user set it by hand or a geofence transition did, and the phone that sent it.
 */
public class GeofenceStatus implements Serializable {
    /**
     * There are no getters; the fields are read only when Gson writes this object out as a request
     * body.
     */
    @Expose
    @SerializedName(value = "geofencestatus")
    private int geofenceStatus;

    @Expose
    @SerializedName(value = "manualoverride")
    private boolean manualOverride;

    @Expose
    @SerializedName(value = "mobileuuid")
    private String mobileUuid;

    /**
     * Fields start as 0, false and null, so a body sent without setGeofenceStatus carries status
     * 0.
     */
    public GeofenceStatus() {
    }

    public void setGeofenceStatus(int geofenceStatus) {
        this.geofenceStatus = geofenceStatus;
    }

    public void setManualOverride(boolean manualOverride) {
        this.manualOverride = manualOverride;
    }

    public void setMobileUuid(String mobileUuid) {
        this.mobileUuid = mobileUuid;
    }
}
