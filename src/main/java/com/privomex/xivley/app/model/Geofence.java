/*
 * Holds one circular geofence: a centre latitude and longitude with a radius, plus its ids, name,
 * status and mobile UUID. Gson maps each field to JSON through the serialized names below.
 */
package com.privomex.xivley.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.app.model.base.BaseModel;

import java.io.Serializable;

public class Geofence extends BaseModel implements Serializable {

    @Expose
    @SerializedName("id")
    private String id;
    /**
     * The JSON keys here and below are all lowercase, such as "locationid", "geofencestatus" and
     * "mobileuuid", while the Java fields are camel case.
     */
    @Expose
    @SerializedName("locationid")
    private String locationId;
    /**
     * These are primitive doubles, so a key missing from the JSON leaves 0.0 rather than null. The
     * same holds for radius and for the int status.
     */
    @Expose
    @SerializedName("latitude")
    private double latitude;
    @Expose
    @SerializedName("longitude")
    private double longitude;
    @Expose
    @SerializedName("radius")
    private double radius;
    /**
     * name, geofenceStatus and mobileUuid have setters but no getters in this class.
     */
    @Expose
    @SerializedName("name")
    private String name;


    @Expose
    @SerializedName("geofencestatus")
    private int geofenceStatus;
    @Expose
    @SerializedName("mobileuuid")
    private String mobileUuid;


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

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setGeofenceStatus(int geofenceStatus) {
        this.geofenceStatus = geofenceStatus;
    }

    public void setMobileUuid(String mobileUuid) {
        this.mobileUuid = mobileUuid;
    }
}
