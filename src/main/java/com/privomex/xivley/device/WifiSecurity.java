/*
 * Maps the Wi-Fi security byte in device replies to Open (0), WEP (1), WPA (2) or WPA2 (3) and
 * back; Equals falls back to Open for any other code, such as 4.
 */
package com.privomex.xivley.device;

public enum WifiSecurity
{
    Open((byte)0), WEP((byte)1), WPA((byte)2), WPA2((byte)3);

    private byte code;

    private WifiSecurity(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public static WifiSecurity Equals(byte string) {
        switch(string) {
            case (byte)0:
                return WifiSecurity.Open;
            case (byte)1:
                return WifiSecurity.WEP;
            case (byte)2:
                return WifiSecurity.WPA;
            case (byte)3:
                return WifiSecurity.WPA2;
            default:
                return WifiSecurity.Open;
        }
    }
}
