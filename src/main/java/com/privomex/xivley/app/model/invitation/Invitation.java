/*
 * Gson-mapped invitation whose JSON keys come from the @SerializedName values. Identity is the id
 * alone: equals and hashCode both derive from getId, so two instances with the same id are equal
 * whatever their name, location or status.
 */
package com.privomex.xivley.app.model.invitation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.model.RequestStatus;

import java.io.Serializable;
import java.util.Objects;

public class Invitation implements Serializable {


    @Expose
    @SerializedName(value = "id")
    private String id;

    @Expose
    @SerializedName(value = "inviteename")
    private String inviteeName;

    @Expose
    @SerializedName(value = "locationid")
    private String locationId;

    /**
     * Read and written under the key invitationstatus, not status.
     */
    @Expose
    @SerializedName(value = "invitationstatus")
    private RequestStatus status;

    /**
     * Only the id is set here; inviteeName and locationId have no setters, so they are filled only
     * by deserialization.
     */
    public Invitation(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInviteeName() {
        return inviteeName;
    }

    public String getLocationId() {
        return locationId;
    }

    public RequestStatus getStatus() {
        return status;
    }

    public void setStatus(RequestStatus status) {
        this.status = status;
    }

    /**
     * Objects.equals treats two null ids as equal, so two invitations without an id compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Invitation)) {
            return false;
        }
        Invitation that = (Invitation) o;
        return Objects.equals(getId(), that.getId());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }
}
