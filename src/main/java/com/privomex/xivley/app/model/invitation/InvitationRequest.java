/*
 * Write-only body for creating an invitation: callers fill it through setters, and Gson turns it
 * into JSON keyed by the lowercase @SerializedName values, since there are no getters.
 */
package com.privomex.xivley.app.model.invitation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InvitationRequest implements Serializable {
    @Expose
    @SerializedName(value = "inviterid")
    private String inviterId;

    @Expose
    @SerializedName(value = "inviteename")
    private String inviteeName;

    @Expose
    @SerializedName(value = "inviteeemail")
    private String inviteeEmail;

    /**
     * One request can name several locations. The list reference is stored as given, so later
     * changes by the caller show up in the serialized body.
     */
    @Expose
    @SerializedName(value = "locationids")
    private List<String> locationIds;

    /**
     * Role is a free string; nothing in this class checks it against a fixed set of values.
     */
    @Expose
    @SerializedName(value = "role")
    private String role;

    @Expose
    @SerializedName(value = "partnername")
    private String partnerName;

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    public void setInviteeName(String inviteeName) {
        this.inviteeName = inviteeName;
    }

    public void setInviteeEmail(String inviteeEmail) {
        this.inviteeEmail = inviteeEmail;
    }

    public void setLocationIds(List<String> locationIds) {
        this.locationIds = locationIds;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setPartnerName(String partnerName) {
        this.partnerName = partnerName;
    }
}
