/*
 * Gson model of a location: its building facts, address, member users, devices, geofencing,
 * demand-response info and invitations, plus two flags outside the JSON keys. Identity is the id
 * only, in both equals and hashCode. The helpers work on the arguments passed in, not on this
 * instance: isCurrentUserOwner uses findCurrentUserIndex to find the user whose id PrefsManager
 * holds, then reads that user's first location role. getRoleName reads the first role of any given
 * user, and hasDevice and hasNonStandardDevices inspect device lists.
 */
package com.privomex.xivley.app.model.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.Geofence;
import com.privomex.xivley.app.model.base.BaseModel;
import com.privomex.xivley.app.model.base.ProgramInfo;
import com.privomex.xivley.app.model.invitation.Invitation;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.app.model.user.UserSummary;
import com.privomex.xivley.model.UserRole;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class Location extends BaseModel implements Serializable {
    @Expose
    @SerializedName(value = "name")
    private String name;

    @Expose
    @SerializedName(value = "scheduletype")
    private int scheduleType;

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

    @Expose
    @SerializedName(value = "footage")
    private int footage;

    @Expose
    @SerializedName(value = "buildyear")
    private int buildYear;

    @Expose
    @SerializedName(value = "buildunits")
    private int buildUnits;

    @Expose
    @SerializedName(value = "floors")
    private int floors;

    @Expose
    @SerializedName(value = "isstudio")
    private boolean studio;

    @Expose
    @SerializedName(value = "unittype")
    private int unitType;

    @Expose
    @SerializedName(value = "address")
    private LocationAddress address;

    @Expose
    @SerializedName(value = "users")
    private List<UserSummary> users;

    @Expose
    @SerializedName(value = "geofencing")
    private Geofence geofencing;

    @Expose
    @SerializedName(value = "demandresponse")
    private ProgramInfo demandResponse;

    @Expose
    @SerializedName(value = "invitations")
    private List<Invitation> invitations;

    private boolean editMode;
    /**
     * transient keeps it out of Java serialization and of Gson output, so a deserialized Location
     * starts with loading false.
     */
    private transient boolean loading;


    /**
     * Stays null when the JSON has no devices key, and hasDevice then reports no match.
     */
    @Expose
    @SerializedName(value = "devices")
    private List<Thermostat> devices = null;

    @Expose
    @SerializedName(value = "id")
    private String id;

    /**
     * The only constructor; every other field stays at its default until a setter or Gson fills
     * it.
     */
    public Location(String id) {
        this.id = id;
    }

    public List<UserSummary> getUsers() {
        return users;
    }

    public void setUsers(List<UserSummary> users) {
        this.users = users;
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getScheduleType() {
        return scheduleType;
    }

    public void setScheduleType(int scheduleType) {
        this.scheduleType = scheduleType;
    }

    public int getLocationType() {
        return locationType;
    }

    public void setLocationType(int locationType) {
        this.locationType = locationType;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public int getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(int timeZone) {
        this.timeZone = timeZone;
    }

    public boolean isDaylightSaving() {
        return daylightSaving;
    }

    public void setDaylightSaving(boolean daylightSaving) {
        this.daylightSaving = daylightSaving;
    }

    public LocationAddress getAddress() {
        return address;
    }

    public void setAddress(LocationAddress address) {
        this.address = address;
    }

    public List<Thermostat> getDevices() {
        return devices;
    }

    public void setDevices(List<Thermostat> devices) {
        this.devices = devices;
    }


    public Geofence getGeofencing() {
        return geofencing;
    }

    public void setGeofencing(Geofence geofencing) {
        this.geofencing = geofencing;
    }

    public ProgramInfo getDemandResponse() {
        return demandResponse;
    }


    public List<Invitation> getInvitations() {
        return invitations;
    }

    /**
     * Only the id is compared, so two instances that differ in every other field are equal when
     * their ids match, and hashCode agrees by hashing the id alone.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Location)) {
            return false;
        }
        Location that = (Location) o;
        return getId().equals(that.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    /**
     * Leaves out geofencing, demandResponse, invitations and loading.
     */
    @Override
    public String toString() {
        return "LocationInfoModel{" + "locationId='" + id + '\'' + ", name='" + name + '\''
                + ", scheduleType=" + scheduleType + ", locationType=" + locationType + ", isVerified=" + verified + ", timeZone=" + timeZone + ", " +
                "dayLightSaving=" + daylightSaving + ", footage=" + footage + ", buildYear=" + buildYear + ", buildUnits=" + buildUnits + ", floors=" + floors + ", isStudio=" + studio + ", Unittype=" + unitType + ", address=" + address + ", userList=" + users + ", isEditMode=" + editMode + ", devices=" + devices + ", users=" + users + '}';
    }

    /**
     * Looks up the user whose id PrefsManager holds in the given location's users, then compares
     * that user's first location role name, ignoring case, with UserRole.OWNER.toString().
     * Example: users [A, B], stored id matches B, and B's first role is named like OWNER in any
     * case: the result is true.
     */
    public boolean isCurrentUserOwner(Location location) {
        boolean isOwner = false;
        // A null location, a null user list or an empty one gives false before any lookup.
        if (location != null && location.getUsers() != null && location.getUsers().size() > 0) {
            int index = findCurrentUserIndex(location);
            // -1 means the stored user is not a member, which gives false.
            if (index != -1) {
                // Only the first role counts: a user whose owner role is listed second gets false.
                // The null and size checks guard the get(0) call.
                if ((location.getUsers().get(index).getLocationRoles() != null && location.getUsers().get(index).getLocationRoles().size() > 0) && location.getUsers().get(index).getLocationRoles().get(0).getRole().getName().equalsIgnoreCase(UserRole.OWNER.toString())) {
                    isOwner = true;
                }
            }
        }
        return isOwner;
    }

    /**
     * Returns the name of the user's first location role, or an empty string when the user has no
     * id or no roles. Example: roles [X, Y] give X's name.
     */
    public String getRoleName(UserSummary userModel) {
        if (userModel.getId() != null) {
            if (userModel.getLocationRoles() != null && userModel.getLocationRoles().size() > 0) {
                return userModel.getLocationRoles().get(0).getRole().getName();
            }
        }
        return "";
    }

    /**
     * Builds a probe UserSummary from the stored id and returns the index of the first entry it
     * matches, or -1. The match relies on UserSummary.equals. Callers must have checked that the
     * user list is not null.
     */
    private int findCurrentUserIndex(Location location) {
        UserSummary user = new UserSummary(PrefsManager.getInstance().getUserId());
        if (location.getUsers().contains(user)) {
            return location.getUsers().indexOf(user);
        }
        return -1;
    }


    /**
     * A null location or a null device list gives false. The match relies on
     * Thermostat.equals.
     */
    public boolean hasDevice(String deviceId, Location location) {
        // A new Thermostat built from the id serves only as the probe for contains.
        return location != null && location.getDevices() != null && location.getDevices().contains(new Thermostat(deviceId));
    }

    /**
     * Returns true as soon as one device has a run mode other than 4, and false for a null or
     * empty list. Example: run modes [4, 4] give false, and [4, 2] give true.
     */
    public boolean hasNonStandardDevices(ArrayList<Thermostat> devices) {
        boolean isAllStandard = false;
        if (devices != null) {
            for (int i = 0; i < devices.size(); i++) {
                // After the first such device the loop still runs to the end, but the flag never
                // goes back to false.
                if (devices.get(i).getRunMode() != 4) {
                    isAllStandard = true;
                }
            }
        }
        return isAllStandard;
    }




}
