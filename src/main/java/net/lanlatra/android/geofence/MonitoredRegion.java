package net.lanlatra.android.geofence;

/**
 * A location's circular geofence as stored on the phone: centre, radius in meters, the last
 * proximity state posted for it and whether it is registered with Play services.
 */
public class MonitoredRegion {

    /**
     * Stored by Gson under these field names, so renaming a field loses its stored value.
     */
    private String locationId;
    private double latitude, longitude, radius;
    /**
     * Null until a state is posted.
     */
    private String state;
    /**
     * False in a new region until GeofenceRegistrar.register sets it.
     */
    private boolean enabled;

    public MonitoredRegion(String locationId, double latitude, double longitude, double radius) {
        this.locationId = locationId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
    }

    public String getLocationId() {
        return locationId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getRadius() {
        return radius;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
