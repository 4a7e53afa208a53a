/*
 * Gson model of a device reply with a boxed success code, a device info string and a parsed
 * DeviceInfo state; each stays null when its key is missing.
 */
package com.privomex.xivley.model.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.device.model.DeviceInfo;

public class DeviceResponse
{
    public DeviceResponse() {}

    /**
     * An Integer rather than a boolean, so the raw code is returned unchanged.
     */
    @Expose
    @SerializedName("success")
    private Integer success;

    public Integer getSuccess()
    {
        return success;
    }

    @Expose
    @SerializedName("deviceInfo")
    private String deviceInfo;

    public String getDeviceInfo()
    {
        return deviceInfo;
    }

    @Expose
    @SerializedName("state")
    private DeviceInfo state;

    public DeviceInfo getState()
    {
        return state;
    }
}
