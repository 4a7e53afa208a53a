/*
 * Wraps the "response" string of a JSON reply. It has no setter, so the getter returns null until
 * the object is deserialized.
 */
package com.privomex.xivley.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ResponseMessage implements Serializable {

    @Expose
    @SerializedName("response")
    private String response;

    public String getResponse() {
        return response;
    }
}
