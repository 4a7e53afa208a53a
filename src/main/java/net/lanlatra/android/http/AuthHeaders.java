package net.lanlatra.android.http;

import java.util.HashMap;
import java.util.Map;

/**
 * The headers that sign a page request in as the user, for web views that load the server's pages.
 */
public class AuthHeaders {

    public static Map<String, String> create(String userAgent, String authToken) {
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("User-Agent", userAgent);
        // A null token gives the header "Bearer null". The map is new on each call.
        headers.put("Authorization", "Bearer " + authToken);
        return headers;
    }
}
