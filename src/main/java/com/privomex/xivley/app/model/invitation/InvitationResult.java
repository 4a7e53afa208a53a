/*
 * Gson model of the reply to an invitation call; the key Success is capitalised, and a reply
 * without that key leaves success false.
 */
package com.privomex.xivley.app.model.invitation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InvitationResult implements Serializable {
    @Expose
    @SerializedName(value = "Success")
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
