/*
 * Two-value enum that chooses between following a schedule and holding.
 */
package com.privomex.xivley.model;

public enum HoldType {
    SCHEDULE,
    HOLD
}
