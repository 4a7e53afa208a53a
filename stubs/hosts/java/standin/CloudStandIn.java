/*
 * Stand-in for the cloud hosts the app talks to (API, sign-in, survey, SignalR negotiate): one HTTPS
 * server on 127.0.0.1:443 that keeps its state in memory, so that what the program writes, later reads
 * return. The run's hosts file (stubs/hosts/hosts, JVM property jdk.net.hosts.file) sends every
 * host name the app uses to 127.0.0.1; the server's key and certificate (stubs/hosts/standin.p12)
 * are what the run trusts (javax.net.ssl.trustStore). Routes are added per area with on(...).
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class CloudStandIn {

    /** One request as a route sees it. */
    public static final class Call {
        public final RecordedRequest request;
        public final Matcher path;
        public final String body;

        Call(RecordedRequest request, Matcher path) {
            this.request = request;
            this.path = path;
            this.body = request.getBody().readUtf8();
        }

        public JsonElement json() {
            return JsonParser.parseString(body);
        }

        public String query(String name) {
            return request.getRequestUrl().queryParameter(name);
        }

        public String header(String name) {
            return request.getHeader(name);
        }
    }

    private static final class Route {
        final String method;
        final String host;
        final Pattern path;
        final Function<Call, MockResponse> handler;

        Route(String method, String host, String path, Function<Call, MockResponse> handler) {
            this.method = method;
            this.host = host;
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    public static final String[] HOSTS = {"localhost", "www.api-server.example", "www.thermo-cloud.example",
            "api.company.example", "gateway.survey-service.example", "blueprint.xively.com", "id.xively.com",
            "signalr-hub.example", "www.cloudstat.example", "login.api-server.example"};

    private static CloudStandIn instance;

    /** Everything the cloud holds; routes read and write it. */
    public final JsonObject state = new JsonObject();
    public final List<RecordedRequest> requests = new CopyOnWriteArrayList<>();
    public final Gson gson = new Gson();
    private final List<Route> routes = new ArrayList<>();
    private final MockWebServer server = new MockWebServer();
    private SSLSocketFactory clientSocketFactory;
    private X509TrustManager clientTrustManager;
    private static final char[] PASSWORD = "standin".toCharArray();

    private CloudStandIn() {
    }

    /** Starts the server once per JVM; later calls return it with its state cleared. */
    public static synchronized CloudStandIn start() throws Exception {
        if (instance == null) {
            instance = new CloudStandIn();
            instance.listen();
        }
        instance.reset();
        return instance;
    }

    public synchronized void reset() {
        for (String key : new ArrayList<>(state.keySet())) {
            state.remove(key);
        }
        requests.clear();
        routes.clear();
        Routes.install(this);
    }

    public synchronized CloudStandIn on(String method, String host, String pathRegex,
                                        Function<Call, MockResponse> handler) {
        routes.add(0, new Route(method, host, pathRegex, handler));
        return this;
    }

    public static MockResponse json(int code, Object body) {
        String text = body instanceof String ? (String) body : instance.gson.toJson(body);
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json")
                .setBody(text);
    }

    /** For a client of the test's own (the browser step): trusts the stand-in. */
    public SSLSocketFactory clientSocketFactory() {
        return clientSocketFactory;
    }

    public X509TrustManager clientTrustManager() {
        return clientTrustManager;
    }

    private void listen() throws Exception {
        // The key store holds the stand-in's key and its certificate for every host name; the run
        // trusts the same file (javax.net.ssl.trustStore in surefire's argLine).
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            store.load(in, PASSWORD);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, PASSWORD);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        clientSocketFactory = tls.getSocketFactory();
        clientTrustManager = (X509TrustManager) trust.getTrustManagers()[0];
        server.useHttps(tls.getSocketFactory(), false);
        server.setProtocols(java.util.Collections.singletonList(okhttp3.Protocol.HTTP_1_1));
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                requests.add(request);
                return route(request);
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), Integer.getInteger("standin.port", 443));
    }

    private synchronized MockResponse route(RecordedRequest request) {
        String host = request.getHeader("Host").replaceFirst(":\\d+$", "");
        String path = request.getRequestUrl().encodedPath();
        for (Route route : routes) {
            if (!route.method.equals(request.getMethod()) || !route.host.equals(host)) {
                continue;
            }
            Matcher matcher = route.path.matcher(path);
            if (matcher.matches()) {
                return route.handler.apply(new Call(request, matcher));
            }
        }
        return json(404, "{\"message\":\"no route " + request.getMethod() + " " + host + path + "\"}");
    }
}
