/*
 * Write-only Gson model of station settings: network name, security code, passphrase and DHCP
 * code, filled through setters, with no getter here.
 */
package com.privomex.xivley.model.device;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NetworkCredentials
{
    @Expose
    @SerializedName("ssid")
    private String ssid;

    /**
     * Boxed codes left unset stay null, and Gson with default settings omits null fields when
     * serializing.
     */
    @Expose
    @SerializedName("security")
    private Integer security;

    @Expose
    @SerializedName("passphrase")
    private String passphrase;

    @Expose
    @SerializedName("dhcp")
    private Integer dhcp;

    public NetworkCredentials() {}

    public void setSsid(String ssid)
    {
        this.ssid = ssid;
    }

    public void setPassphrase(String passphrase)
    {
        this.passphrase = passphrase;
    }

    public void setDhcp(Integer dhcp)
    {
        this.dhcp = dhcp;
    }

    public void setSecurity(Integer security)
    {
        this.security = security;
    }
}
