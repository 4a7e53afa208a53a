/*
 * Gson model holding one user id from the "userid" key; getUserId returns null when that key is
 * absent.
 */
package com.privomex.xivley.model.alert;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserIdentity implements Serializable
{
    @Expose
    @SerializedName("userid")
    private String userId;

    public String getUserId()
    {
        return userId;
    }
}
