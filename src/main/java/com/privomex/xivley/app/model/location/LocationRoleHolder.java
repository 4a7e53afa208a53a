/*
 * Wraps one LocationRole under the JSON key role, one level down. It is read-only once
 * deserialized.
 */
package com.privomex.xivley.app.model.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationRoleHolder implements Serializable {
    @Expose
    @SerializedName(value = "role")
    private LocationRole role;

    public LocationRoleHolder() {
    }

    public LocationRole getRole() {
        return role;
    }
}
