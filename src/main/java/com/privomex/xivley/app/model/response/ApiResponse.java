/*
 * Gson envelope holding an error object and a devices result list.
 */
package com.privomex.xivley.app.model.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ApiResponse implements Serializable {
    @Expose
    @SerializedName(value = "error")
    private Error error;


    /**
     * Starts as an empty ResultList, so getDevices is non-null on a new instance. A JSON devices
     * value of null still overwrites it.
     */
    @Expose
    @SerializedName(value = "devices")
    private ResultList devices = new ResultList();

    public ApiResponse() {
    }

    public ResultList getDevices() {
        return devices;
    }

    public Error getError() {
        return error;
    }

}
