package com.privomex.xivley.ui.base;

/**
 * Stand-in for the app store's in-app update service, which this build cannot reach: it reports
 * no update unless a test marks one as pending.
 */
public final class AppUpdateStandIn {

    private static boolean updatePending;

    private AppUpdateStandIn() {
    }

    /**
     * For tests: makes the following update checks report a pending update.
     */
    public static void setUpdatePending(boolean pending) {
        updatePending = pending;
    }

    static boolean isUpdatePending() {
        return updatePending;
    }

    /**
     * Installs the pending update; afterwards no update is pending.
     */
    static void completeUpdate() {
        updatePending = false;
    }
}
