/*
 * Gson model of a role with an id and a name. Only the name has a getter, so the id shows up only
 * in toString and in serialized output.
 */
package com.privomex.xivley.app.model.location;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationRole implements Serializable {

    @Expose
    @SerializedName(value = "id")
    private String id;

    @Expose
    @SerializedName(value = "name")
    private String name;

    public LocationRole() {
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return "LocationRoleDetailsModel{" + "id='" + id + '\'' + ", name='" + name + '\'' + '}';
    }
}
