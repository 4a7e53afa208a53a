/*
 * Lists Wi-Fi security types, each pairing a password-required flag with a display label. NONE is
 * the only type that needs no password; UNKNOWN still requires one.
 */
package net.lanlatra.android.model;

public enum WifiSecurityType {
    NONE(false, "None"),
    WEP(true, "WEP"),
    WPA(true, "WPA"),
    WPA2(true, "WPA2"),
    MIXED(true, "WAP/WPA2 Mixed"),
    UNKNOWN(true, "Unknown");

    private boolean passwordRequired;
    private String displayName;
    
    WifiSecurityType(boolean passwordRequired, String displayName) {
        this.passwordRequired = passwordRequired;
        this.displayName = displayName;
    }
    
    public boolean isPasswordRequired() {
        return passwordRequired;
    }
    
    public String getDisplayName() {
        return displayName;
    }
}
