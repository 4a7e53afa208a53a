package com.privomex.xivley.app.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.app.model.location.LocationRoleHolder;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * A user as listed in a location or as the inviter of an invitation. Identity is the id alone,
 * so a summary built from a stored user id finds that user in a list.
 */
public class UserSummary implements Serializable {
    @Expose
    @SerializedName(value = "id")
    private String id;

    @Expose
    @SerializedName(value = "name")
    private String name;

    @Expose
    @SerializedName(value = "email")
    private String email;

    @Expose
    @SerializedName(value = "locationroles")
    private List<LocationRoleHolder> locationRoles;

    /**
     * Built with only an id, this serves as a lookup probe; name, email and locationRoles stay
     * null.
     */
    public UserSummary(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public List<LocationRoleHolder> getLocationRoles() {
        return locationRoles;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof UserSummary)) {
            return false;
        }
        UserSummary that = (UserSummary) o;
        // Objects.equals makes two null ids equal, so a probe with a null id matches a listed user
        // that has no id.
        return Objects.equals(getId(), that.getId());
    }

    @Override
    public int hashCode() {
        // Agrees with equals: the same id gives the same hash. A null id hashes to 31.
        return Objects.hash(getId());
    }
}
