/*
 * Gson-mapped response body with a "message" field, which stays an empty string when the JSON
 * leaves it out.
 */
package com.privomex.xivley.util;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiResponse implements Serializable {

    @SerializedName("message")
    private String message = "";

    public String getMessage() {
        return message;
    }
}
