/*
 * Enum of four alert kinds: high or low room temperature, battery replacement and filter
 * replacement.
 */
package com.privomex.xivley.model;

public enum AlertType {
    HighRoomTemp,
    LowRoomTemp,
    BatteryReplacement,
    FilterReplacement
}
