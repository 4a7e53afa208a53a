/*
 * Gson model of wireless settings: a mode code under "wmode" and station credentials under "sta".
 */
package com.privomex.xivley.model.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WifiConfig
{
    @Expose
    @SerializedName("wmode")
    private Integer wirelessMode;

    /**
     * Created up front, so a new WifiConfig hands out a ready NetworkCredentials from getStation
     * to fill through its setters.
     */
    @Expose
    @SerializedName("sta")
    private NetworkCredentials station = new NetworkCredentials();

    public WifiConfig() {}

    public void setWirelessMode(Integer wirelessMode)
    {
        this.wirelessMode = wirelessMode;
    }

    public NetworkCredentials getStation()
    {
        return station;
    }
}
