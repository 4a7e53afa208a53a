package com.privomex.xivley.util2;

import android.os.Build;

import java.util.UUID;

/**
 * URLs and header values of the cloud requests.
 */
public class ApiUrls {

    /**
     * The Android release of this device, e.g. "14", sent as the clientId header.
     */
    public static String getOsVersion() {
        // Read from Build on each call.
        return Build.VERSION.RELEASE;
    }

    /**
     * A new random id for each request, sent as the correlationId header.
     */
    public static String newRequestId() {
        // Must be called once per request, since each call gives a new id.
        return UUID.randomUUID().toString();
    }

    /**
     * The Xively Blueprint organizations of the signed-in user's account.
     */
    public static String organizationsUrl() {
        // The account id is read on each call, so the URL follows the current account.
        return "https://blueprint.xively.com/api/v1/organizations?accountId=" + AppUtils.getAccountId();
    }
}
