/*
 * Holds a Wi-Fi network's SSID and security type, both fixed at construction, plus a password that
 * is set afterwards and stays null until then.
 */
package net.lanlatra.android.model;

public class WifiNetwork {
    private String ssid;
    private WifiSecurityType securityType;
    private String password;

    public WifiNetwork(String ssid, WifiSecurityType securityType) {
        this.ssid = ssid;
        this.securityType = securityType;
    }

    public String getSSID() {
        return ssid;
    }

    public WifiSecurityType getSecurityType() {
        return securityType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
