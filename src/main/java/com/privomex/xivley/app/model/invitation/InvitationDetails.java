/*
 * Read-only Gson model of an invitation as received: it carries the inviter both as a bare id and
 * as a nested UserSummary, plus the full Location it refers to, and offers getters only, so
 * instances are filled by deserialization.
 */
package com.privomex.xivley.app.model.invitation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.user.UserSummary;

import java.io.Serializable;

public class InvitationDetails implements Serializable {

    @Expose
    @SerializedName(value = "id")
    private String id;

    @Expose
    @SerializedName(value = "inviterid")
    private String inviterId;

    @Expose
    @SerializedName(value = "inviter")
    private UserSummary inviter;

    @Expose
    @SerializedName(value = "location")
    private Location location;

    public String getId() {
        return id;
    }

    public String getInviterId() {
        return inviterId;
    }

    public UserSummary getInviter() {
        return inviter;
    }

    public Location getLocation() {
        return location;
    }
}
