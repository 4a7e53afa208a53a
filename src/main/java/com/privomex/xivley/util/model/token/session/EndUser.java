package com.privomex.xivley.util.model.token.session;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One end-user record of the account. The keys are camel case, as in the batch update that
 * writes "locationEnabled" back; version is sent as the etag of that update.
 */
public class EndUser implements Serializable {
    @Expose
    @SerializedName(value = "id")
    private String id;

    @Expose
    @SerializedName(value = "userId")
    private String userId;

    /**
     * Held as text, not a boolean; readers must interpret the string.
     */
    @Expose
    @SerializedName(value = "locationEnabled")
    private String locationEnabled;

    /**
     * Passed back unchanged as the etag of the batch update.
     */
    @Expose
    @SerializedName(value = "version")
    private String version;

    /**
     * Used by Gson; the fields are only ever set by deserialization, since there are no setters.
     */
    public EndUser() {
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getLocationEnabled() {
        return locationEnabled;
    }

    public String getVersion() {
        return version;
    }
}
