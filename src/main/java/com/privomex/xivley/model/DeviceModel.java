/*
 * Device model enum with a lookup from an integer ordinal back to its constant.
 */
package com.privomex.xivley.model;

public enum DeviceModel {
    GEO,
    GDR1,
    GEOX,
    KONO,
    CS1,
    PS2100,
    KONO_GREEN_LITE;

    public static DeviceModel getDeviceName(int i) {
        DeviceModel[] deviceNames = values();
        try {
            // Ordinals run from 0 (GEO) to 6 (KONO_GREEN_LITE); an index of 7 or -1 throws
            // IllegalArgumentException rather than an array index error.
            return deviceNames[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IllegalArgumentException("Unknown enum value :" + i);
        }
    }
}
