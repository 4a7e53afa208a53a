/*
 * Gson model of one listed device: its "mac" key maps to macAddress and "name" to name, both null
 * when absent.
 */
package com.privomex.xivley.model.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceEntry
{
    @Expose
    @SerializedName("mac")
    private String macAddress;

    @Expose
    @SerializedName("name")
    private String name;

    public DeviceEntry () {}

    public String getMacAddress()
    {
        return macAddress;
    }

    public String getName()
    {
        return name;
    }
}
