/*
 * Enrollment status enum with two lookups: one by ordinal, which throws on an unknown index, and
 * one by name, which returns null when nothing matches.
 */
package com.privomex.xivley.model;

public enum EnrollmentStatus {
    NOT_APPLIED,
    PENDING,
    ACCEPTED,
    REJECTED,
    RESUBMIT,
    UNENROLLED;

    public static EnrollmentStatus getEnrollmentStatus(int i) {
        EnrollmentStatus[] enrollmentStatuses = values();
        try {
            return enrollmentStatuses[i];
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new IllegalArgumentException("Unknown enum value :" + i);
        }
    }

    /**
     * Matches constant names without regard to case, so "pending" yields PENDING; a null or
     * unknown string matches no constant and yields null.
     */
    public static EnrollmentStatus getEHStatusFromStringVal(String strVal) {
        for (EnrollmentStatus status : values()) {
            if (status.name().equalsIgnoreCase(strVal)) {
                return status;
            }
        }
        return null;
    }
}
