package net.lanlatra.android.services;

import com.privomex.xivley.api.ApiClient;

/**
 * The older version's server calls go through the program's shared client.
 */
public class ServiceFactory {

    /**
     * Every call returns the one shared client, whatever userAgent is.
     */
    public static ApiClient createApiClient(String userAgent) {
        return ApiClient.getInstance();
    }
}
