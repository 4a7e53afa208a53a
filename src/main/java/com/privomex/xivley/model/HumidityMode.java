/*
 * Enum of humidity control modes: none, dehumidification, humidification, or automatic.
 */
package com.privomex.xivley.model;

public enum HumidityMode {
    NONE,
    DEHUMIDIFICATION,
    HUMIDIFICATION,
    AUTO
}
