/*
 * Serializable holder for one circular geofence: a center latitude and longitude, a radius and an
 * address string. MapFragment builds it, fills in missing coordinates through the setters, and
 * saves lists of it to preferences.
 */
package com.privomex.xivley.ui.features.schedule.autoschedule;

import java.io.Serializable;

public class GeofenceInfo implements Serializable {

    private double latitude;
    private double longitude;
    /**
     * Radius in miles. MapFragment treats 0 as unset and replaces it with 1, then converts it to
     * meters for drawing and registering.
     */
    private double radius;
    /**
     * MapFragment stores the current user's id here and uses it as the geofence request id and as
     * the match key when replacing the saved entry.
     */
    private String address;

    public GeofenceInfo() {
    }

    public GeofenceInfo(String address, double latitude, double longitude, double radius) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public String getAddress() {
        return address;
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
}
