/*
 * Checks that requests sent through the call factory of ApiClient's Retrofit carry the bearer
 * token saved in PrefsManager, a plain-text content type, a client id, and a correlation id that
 * is new for each request. A local mock server records two requests so their headers can be
 * compared.
 */
package com.privomex.xivley;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import com.microsoft.appcenter.AppCenter;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util2.ApiUrls;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The client LuxApp installs in ApiClient adds the session and tracing headers to each request. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LuxApp.class)
public class LuxAppTest {

    private MockWebServer server;

    @Before
    public void setUp() throws Exception {
        // analytics logs go nowhere in tests (a closed local port)
        AppCenter.setLogUrl("http://127.0.0.1:9");
        server = new MockWebServer();
        // Binding to port 0 lets the system pick a free local port; the request URL reads it back.
        server.start(InetAddress.getByName("127.0.0.1"), 0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void requestsCarryTheJwtPlainTextTypeClientIdAndAFreshCorrelationId() throws Exception {
        // The token must be saved before the calls, since the headers are checked on the first
        // request.
        PrefsManager.getInstance().saveJwt("jwt-1");
        // Two responses are queued because two calls are made, one for each correlation id
        // compared.
        server.enqueue(new MockResponse());
        server.enqueue(new MockResponse());
        // Only the call factory is used, so the interceptors installed on ApiClient's client apply
        // while the URL points at the mock server instead of the real API.
        Call.Factory client = ApiClient.getInstance().getRetrofit().callFactory();
        Request request = new Request.Builder().url("http://127.0.0.1:" + server.getPort() + "/api/device").build();
        // Closing each response releases its connection before the next call.
        client.newCall(request).execute().close();
        client.newCall(request).execute().close();

        RecordedRequest first = server.takeRequest();
        RecordedRequest second = server.takeRequest();
        assertEquals("Bearer jwt-1", first.getHeader("authorization"));
        assertEquals("text/plain", first.getHeader("Content-Type"));
        // The client id header is expected to equal ApiUrls.getOsVersion().
        assertEquals(ApiUrls.getOsVersion(), first.getHeader("clientId"));
        assertFalse(first.getHeader("correlationId").isEmpty());
        // Differing ids show the header is made per request, not once per client.
        assertNotEquals(first.getHeader("correlationId"), second.getHeader("correlationId"));
    }
}
