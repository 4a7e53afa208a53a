/*
 * Each test signs out, builds a TLS context from a fresh self-signed keystore, and installs it
 * both as the process-wide HttpsURLConnection default and on the mock server. The server's
 * dispatcher plays both roles by path and header. Calls run on a single-thread executor so the
 * test thread stays free to drive the main looper. Global state that is changed is put back in
 * tearDown.
 */
package com.privomex.xivley.api.interceptors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.privomex.xivley.common.AuthStateManager;
import com.privomex.xivley.ui.features.auth.WelcomeActivity;
import com.privomex.xivley.util.PrefsManager;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ResponseTypeValues;
import net.openid.appauth.TokenResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileInputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * A 401 "Authorization Failed" makes the interceptor renew the token at the sign-in service and
 * replay the request with it. The API and the token endpoint are one local HTTPS server (AppAuth
 * only talks HTTPS), with a certificate for 127.0.0.1 made for the run.
 */
@RunWith(RobolectricTestRunner.class)
public class TokenRefreshInterceptorTest {

    /**
     * One password protects both the keystore file and its key.
     */
    private static final char[] PASSWORD = "changeit".toCharArray();

    private MockWebServer server;
    private X509TrustManager trustManager;
    private SSLContext sslContext;
    private ExecutorService executor;
    /**
     * Kept so tearDown can restore the process-wide default that setUp replaces.
     */
    private SSLSocketFactory defaultSocketFactory;

    @Before
    public void setUp() throws Exception {
        // Each test starts signed out, so no session carries over from an earlier test.
        standin.Session.signOut(RuntimeEnvironment.getApplication());
        sslContext = localhostSslContext();
        // AppAuth opens the token endpoint with HttpsURLConnection
        defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HttpsURLConnection.setDefaultSSLSocketFactory(sslContext.getSocketFactory());
        server = new MockWebServer();
        // False means the server answers TLS directly and does not act as a tunnelling proxy.
        server.useHttps(sslContext.getSocketFactory(), false);
        // Routing: /token gets a JSON token response; any other path gets 200 with the body
        // "device" only when it carries the renewed bearer token; everything else gets the 401
        // with the failure message.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/token")) {
                    return new MockResponse().setHeader("Content-Type", "application/json")
                            .setBody("{\"access_token\":\"new-token\",\"token_type\":\"Bearer\","
                                    + "\"expires_in\":3600,\"refresh_token\":\"refresh-2\"}");
                }
                if ("Bearer new-token".equals(request.getHeader("authorization"))) {
                    return new MockResponse().setBody("device");
                }
                return new MockResponse().setResponseCode(401).setBody("{\"message\":\"Authorization Failed\"}");
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        // A single worker thread is enough, since each test makes one call.
        executor = Executors.newSingleThreadExecutor();
    }

    @After
    public void tearDown() throws Exception {
        // shutdownNow interrupts a call still blocked if a test failed before it finished.
        executor.shutdownNow();
        server.shutdown();
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory);
    }

    @Test
    public void authorizationFailed401RenewsTheTokenAndReplaysTheRequest() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PrefsManager.getInstance().setContext(context);
        PrefsManager.getInstance().saveJwt("old-token");
        // The stored auth state points its token endpoint at the local server and holds the
        // refresh token that the token request is expected to send.
        AuthStateManager.getInstance(context).replace(signedInState("old-token", "refresh-1"));

        // The trust manager from the same keystore lets OkHttp accept the self-signed certificate.
        OkHttpClient client = new OkHttpClient.Builder()
                .sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                .addInterceptor(new TokenRefreshInterceptor(context))
                .build();
        // Sending the old token makes the first request hit the 401 branch of the dispatcher.
        Request request = new Request.Builder().url(url("/api/device"))
                .header("authorization", "Bearer old-token").build();
        Future<String> reply = executor.submit(() -> {
            try (Response response = client.newCall(request).execute()) {
                return response.code() + " " + response.body().string();
            }
        });
        // AppAuth reports the token response on the main looper, which this test thread runs
        long end = System.currentTimeMillis() + 20000;
        while (!reply.isDone() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        // If the loop ended by timeout, this get fails after one more second instead of hanging.
        assertEquals("200 device", reply.get(1, TimeUnit.SECONDS));
        // Requests are recorded in order: the original call, then the token renewal, then the
        // replay.
        assertEquals("/api/device", server.takeRequest().getPath());
        RecordedRequest tokenRequest = server.takeRequest();
        assertEquals("/token", tokenRequest.getPath());
        // The token request is a form body that must carry the stored refresh token.
        assertTrue(tokenRequest.getBody().readUtf8().contains("refresh_token=refresh-1"));
        assertEquals("Bearer new-token", server.takeRequest().getHeader("authorization"));
        // The renewed token must also be saved for later requests.
        assertEquals("new-token", PrefsManager.getInstance().getJwt());
    }

    @Test
    public void authorizationFailed401WithoutARefreshTokenReturnsThe401AndSignsOut() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PrefsManager.getInstance().setContext(context);
        PrefsManager.getInstance().saveJwt("old-token");
        // With no refresh token there is nothing to renew, so the interceptor must not contact the
        // token endpoint.
        AuthStateManager.getInstance(context).replace(signedInState("old-token", null));
        OkHttpClient client = new OkHttpClient.Builder().sslSocketFactory(sslContext.getSocketFactory(), trustManager)
                .addInterceptor(new TokenRefreshInterceptor(context)).build();
        Request request = new Request.Builder().url(url("/api/device")).header("authorization", "Bearer old-token").build();
        Future<Integer> reply = executor.submit(() -> {
            try (Response response = client.newCall(request).execute()) {
                return response.code();
            }
        });
        // Unlike the first test, the main looper is not pumped here, so this path is expected to
        // finish without it within 5 seconds.
        assertEquals(401, (int) reply.get(5, TimeUnit.SECONDS));
        // Signing out is expected to clear the saved token to an empty string.
        assertEquals("", PrefsManager.getInstance().getJwt());
        // The next started activity must be the welcome screen.
        assertEquals(WelcomeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
    }

    private String url(String path) {
        // The IP form matches the certificate's subject alternative name, so hostname checks pass.
        return "https://127.0.0.1:" + server.getPort() + path;
    }

    /** The state after a sign-in whose token endpoint is the local server. */
    private AuthState signedInState(String accessToken, String refreshToken) {
        // Only the token endpoint is routed by the dispatcher; the authorize URI is needed to
        // build the configuration.
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(
                Uri.parse(url("/authorize")), Uri.parse(url("/token")));
        AuthorizationRequest authRequest = new AuthorizationRequest.Builder(configuration, "client",
                ResponseTypeValues.CODE, Uri.parse("com.example.test:/oauth2redirect")).build();
        // The response reuses the request's state, so the two match when the auth state is built
        // from them.
        AuthorizationResponse authResponse = new AuthorizationResponse.Builder(authRequest)
                .setState(authRequest.state).setAuthorizationCode("code").build();
        AuthState state = new AuthState(authResponse, null);
        // The access token is given an hour to live, so the stored state starts with a token that
        // has not expired.
        state.update(new TokenResponse.Builder(authResponse.createTokenExchangeRequest())
                .setTokenType("Bearer").setAccessToken(accessToken).setRefreshToken(refreshToken)
                .setAccessTokenExpiresIn(3600L).build(), null);
        return state;
    }

    /** A self-signed certificate for 127.0.0.1, made with the JDK's keytool. */
    private SSLContext localhostSslContext() throws Exception {
        File file = File.createTempFile("localhost", ".p12");
        // The file is deleted so keytool can create it itself; an existing empty file is not a
        // valid keystore.
        file.delete();
        file.deleteOnExit();
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool",
                "-genkeypair", "-keystore", file.getPath(), "-storetype", "PKCS12",
                "-storepass", new String(PASSWORD), "-alias", "localhost", "-keyalg", "RSA",
                "-keysize", "2048", "-dname", "CN=127.0.0.1", "-ext", "san=ip:127.0.0.1",
                "-validity", "2").inheritIO().start();
        // A non-zero exit means no keystore was written, so the test fails here.
        assertEquals(0, keytool.waitFor());
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(file)) {
            keyStore.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(keyStore);
        // OkHttp's sslSocketFactory needs this X509 trust manager next to the socket factory.
        trustManager = (X509TrustManager) trust.getTrustManagers()[0];
        SSLContext context = SSLContext.getInstance("TLS");
        // The one keystore supplies both the server's key and the trust used by the clients, so
        // both ends accept the same certificate.
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }
}
