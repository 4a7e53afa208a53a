/*
 * Stand-in for a thermostat in AP mode as the app reaches it over HTTP (LuxApp's pairing client,
 * SystemApi): GET sys/scan lists the networks the device sees, POST sys/network takes the home
 * network's credentials, GET sys gives its MAC and name, POST uart/ioctl takes the AP-mode and
 * installer test commands. Plain HTTP on 127.0.0.1 (a free port); the app is pointed at it with
 * the JVM property device.http.url (default: the device's own http://10.10.10.1/).
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class DeviceHttpStandIn implements AutoCloseable {

    /** The networks the device sees: {ssid, signal, security code, channel}. */
    public final List<String[]> networks = new CopyOnWriteArrayList<>();
    /** What the device was sent over uart/ioctl, in order. */
    public final List<JsonObject> ioctl = new CopyOnWriteArrayList<>();
    /** The station settings last posted to sys/network (null until then). */
    public volatile JsonObject station;
    /** The installer configuration last sent (a "state" ioctl). */
    public volatile JsonObject config;
    public volatile boolean apMode = true;
    public volatile String testMode = "OFF";
    public final String mac;
    public final String name;
    /** "type;revision" as the device reports it (type 3: KONO3). */
    public String deviceInfo = "3;1.2";
    /** How many of the next calls the device answers with 500 (a busy device). */
    public volatile int failNext;

    private final MockWebServer server = new MockWebServer();

    public DeviceHttpStandIn(String mac, String name) throws IOException {
        this.mac = mac;
        this.name = name;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (failNext > 0) {
                    failNext--;
                    return new MockResponse().setResponseCode(500).setBody("busy");
                }
                return answer(request.getMethod() + " " + request.getRequestUrl().encodedPath(),
                        request.getBody().readUtf8());
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), 0);
        System.setProperty("device.http.url", url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getPort() + "/";
    }

    private MockResponse answer(String call, String body) {
        switch (call) {
            case "GET /sys/scan": {
                JsonArray list = new JsonArray();
                for (String[] network : networks) {
                    JsonArray entry = new JsonArray();
                    for (String field : network) {
                        entry.add(field);
                    }
                    list.add(entry);
                }
                JsonObject reply = new JsonObject();
                reply.add("networks", list);
                return json(reply);
            }
            case "POST /sys/network": {
                JsonObject settings = JsonParser.parseString(body).getAsJsonObject();
                station = settings.getAsJsonObject("sta");
                return json(new JsonObject());
            }
            case "GET /sys": {
                JsonObject reply = new JsonObject();
                reply.addProperty("mac", mac);
                reply.addProperty("name", name);
                return json(reply);
            }
            case "POST /uart/ioctl":
                return json(ioctl(JsonParser.parseString(body).getAsJsonObject()));
            default:
                return new MockResponse().setResponseCode(404);
        }
    }

    /** success 0 for a command the device takes, 1 for one it does not know. */
    private JsonObject ioctl(JsonObject command) {
        ioctl.add(command);
        JsonObject reply = new JsonObject();
        int success = 0;
        if (command.has("apMode")) {
            String mode = command.get("apMode").getAsString();
            if (mode.equals("exit")) {
                apMode = false;
            } else if (mode.equals("hello")) {
                reply.addProperty("deviceInfo", deviceInfo);
            } else {
                success = 1;
            }
        } else if (command.has("testMode")) {
            testMode = command.get("testMode").getAsString();
        } else if (command.has("state")) {
            config = command.getAsJsonObject("state");
        } else if (command.has("getAttr") && command.get("getAttr").getAsString().equals("terminalStatus")) {
            JsonObject state = new JsonObject();
            state.addProperty("terminalStatus", "testMode=" + testMode + ";config=" + (config != null));
            reply.add("state", state);
        } else {
            success = 1;
        }
        reply.addProperty("success", success);
        return reply;
    }

    private static MockResponse json(JsonObject body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body.toString());
    }

    @Override
    public void close() throws IOException {
        System.clearProperty("device.http.url");
        server.shutdown();
    }
}
