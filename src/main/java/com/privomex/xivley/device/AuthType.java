/*
 * Maps the device's authentication byte to Personal (0) or Enterprise (1) and back; Equals turns
 * any unrecognized code into Personal.
 */
package com.privomex.xivley.device;

public enum AuthType
{
    Personal((byte)0), Enterprise((byte)1);

    private byte code;

    private AuthType(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }

    public static AuthType Equals(byte code) {
        switch(code) {
            case (byte)0:
                return AuthType.Personal;
            case (byte)1:
                return AuthType.Enterprise;
            default:
                return AuthType.Personal;
        }
    }
}
