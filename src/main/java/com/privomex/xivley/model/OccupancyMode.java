/*
 * Two-value enum that marks occupancy as home or away.
 */
package com.privomex.xivley.model;

public enum OccupancyMode {
    HOME,
    AWAY
}
