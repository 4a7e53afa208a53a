/*
 * Enum of request states: pending, accepted, rejected or expired.
 */
package com.privomex.xivley.model;

public enum RequestStatus {
    PENDING,
    ACCEPTED,
    REJECTED,
    EXPIRED
}
