/*
 * Three-value enum of fan modes: without fan, fan, or cooling.
 */
package com.privomex.xivley.model;

public enum FanMode {
    WITHOUTFAN,
    FAN,
    COOLING
}
