package com.privomex.xivley.app.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.util.PrefsManager;

import java.io.Serializable;
import java.util.List;

/**
 * The signed-in user as the cloud returns it from the user endpoints, with the user's locations
 * and the number of invitations still waiting for an answer. The whole object is kept in prefs
 * (saveUserResponse) and sent back as the body of a user update; the flags and counts are boxed, so
 * a profile that holds only names (a name change) sends only names.
 */
public class UserProfile implements Serializable {
    @Expose
    @SerializedName(value = "id")
    private String id;

    @Expose
    @SerializedName(value = "email")
    private String email;

    @Expose
    @SerializedName(value = "firstname")
    private String firstName;

    @Expose
    @SerializedName(value = "lastname")
    private String lastName;

    /**
     * Boxed, so an unset flag stays null, and Gson by default leaves null fields out of the JSON.
     * isGpsEnabled reads null as false.
     */
    @Expose
    @SerializedName(value = "isgpsenabled")
    private Boolean gpsEnabled;

    /**
     * Boxed for the same reason; getPendingInvites reads null as 0.
     */
    @Expose
    @SerializedName(value = "pendinginvites")
    private Integer pendingInvites;

    @Expose
    @SerializedName(value = "locations")
    private List<Location> locations;

    /** AccountType's ordinal: Personal (0) unless the cloud says otherwise. */
    @Expose
    @SerializedName(value = "accounttype")
    private Integer accountType;

    /**
     * Used by Gson and by callers building a partial update; every field stays null until set.
     */
    public UserProfile() {
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public boolean isGpsEnabled() {
        return gpsEnabled != null && gpsEnabled;
    }

    public void setGpsEnabled(boolean gpsEnabled) {
        // Autoboxes to a non-null Boolean, so after any call the flag is always sent in an update
        // body.
        this.gpsEnabled = gpsEnabled;
    }

    public int getPendingInvites() {
        return pendingInvites == null ? 0 : pendingInvites;
    }

    public void setPendingInvites(int pendingInvites) {
        this.pendingInvites = pendingInvites;
    }

    public List<Location> getLocations() {
        return locations;
    }

    /**
     * Takes over the names from the profile the server returned after an update, so the stored
     * profile shows the new names.
     */
    public void updateFrom(UserProfile updated) {
        // Only the names are copied. Email, id, flags and locations of this profile stay
        // unchanged, and updated must not be null.
        this.firstName = updated.getFirstName();
        this.lastName = updated.getLastName();
    }

    /**
     * Stores the user's id, email and names under the keys PrefsManager reads them from
     * (getUserId, getUserEmail, getFirstName, getLastName).
     */
    public void saveSession() {
        PrefsManager.getInstance().saveString("userId", id);
        PrefsManager.getInstance().saveString("userEmailId", email);
        PrefsManager.getInstance().saveString("firstname", firstName);
        PrefsManager.getInstance().saveString("lastname", lastName);
        // A missing account type is stored as "0". Example: null gives "0", 2 gives "2".
        PrefsManager.getInstance().saveString("accounttype", String.valueOf(accountType == null ? 0 : accountType));
    }
}
