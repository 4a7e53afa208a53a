/*
 * Write-only body for changing an existing invitation, naming the invitation, the acting user and
 * an integer operation type.
 */
package com.privomex.xivley.app.model.invitation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvitationUpdateRequest implements Serializable {
    /**
     * A primitive int, so an operationType that is never set is still sent, as 0.
     */
    @Expose
    @SerializedName(value = "operationtype")
    private int operationType;

    @Expose
    @SerializedName(value = "userid")
    private String userId;

    @Expose
    @SerializedName(value = "invitationid")
    private String invitationId;

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setInvitationId(String invitationId) {
        this.invitationId = invitationId;
    }
}
