/*
 * Enum that lists four roles, from OWNER to OTAAdmin.
 */
package com.privomex.xivley.model;

public enum UserRole {
    OWNER,
    TENANT,
    GUEST,
    OTAAdmin
}
