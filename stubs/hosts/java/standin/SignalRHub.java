/*
 * Stand-in for the SignalR hub (signalr-hub.example, served by CloudStandIn): the negotiate call and
 * the WebSocket transport with the JSON hub protocol (records end with 0x1E; the client sends them
 * in binary frames). It answers the
 * handshake, completes the client's invocations (AddUsersAndDevice records the JWT it was given in
 * state "hubUsers"), and push(deviceId, key, value) sends every open connection an invocation whose
 * target is the device id and whose arguments are the changed property and its value, as the
 * cloud does when a device changes.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okio.ByteString;

import static standin.CloudStandIn.json;

public final class SignalRHub {

    static final String HOST = "signalr-hub.example";
    private static final char RS = '\u001e';
    private static final List<WebSocket> sockets = new CopyOnWriteArrayList<>();

    private SignalRHub() {
    }

    static void install(CloudStandIn cloud) {
        cloud.on("POST", HOST, "/negotiate/negotiate", call -> {
            JsonObject transport = new JsonObject();
            transport.addProperty("transport", "WebSockets");
            JsonArray formats = new JsonArray();
            formats.add("Text");
            transport.add("transferFormats", formats);
            JsonArray transports = new JsonArray();
            transports.add(transport);
            JsonObject negotiate = new JsonObject();
            negotiate.addProperty("connectionId", UUID.randomUUID().toString());
            negotiate.addProperty("connectionToken", UUID.randomUUID().toString());
            negotiate.addProperty("negotiateVersion", 1);
            negotiate.add("availableTransports", transports);
            return json(200, negotiate);
        });
        cloud.on("GET", HOST, "/negotiate", call -> new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            private boolean handshaken;

            @Override
            public void onMessage(WebSocket socket, ByteString bytes) {
                onMessage(socket, bytes.utf8());
            }

            @Override
            public void onMessage(WebSocket socket, String text) {
                for (String record : text.split(String.valueOf(RS))) {
                    if (record.isEmpty()) {
                        continue;
                    }
                    JsonObject message = JsonParser.parseString(record).getAsJsonObject();
                    // Any first record counts as the handshake and gets an empty reply, whatever
                    // protocol it names; a SignalR hub answers a protocol it does not support with
                    // an error.
                    if (!handshaken) {
                        handshaken = true;
                        sockets.add(socket);
                        socket.send("{}" + RS);
                    } else if (message.get("type").getAsInt() == 1) {
                        invoked(cloud, socket, message);
                    }
                }
            }

            @Override
            public void onClosed(WebSocket socket, int code, String reason) {
                sockets.remove(socket);
            }

            @Override
            public void onFailure(WebSocket socket, Throwable t, Response response) {
                sockets.remove(socket);
            }
        }));
    }

    private static void invoked(CloudStandIn cloud, WebSocket socket, JsonObject message) {
        if ("AddUsersAndDevice".equals(message.get("target").getAsString())) {
            synchronized (cloud) {
                if (!cloud.state.has("hubUsers")) {
                    cloud.state.add("hubUsers", new JsonArray());
                }
                cloud.state.getAsJsonArray("hubUsers").add(message.getAsJsonArray("arguments").get(0));
            }
        }
        if (message.has("invocationId")) {
            JsonObject completion = new JsonObject();
            completion.addProperty("type", 3);
            completion.add("invocationId", message.get("invocationId"));
            socket.send(completion + String.valueOf(RS));
        }
    }

    /** Sends every open hub connection a change of the device's property. */
    public static void push(String deviceId, String key, String value) {
        JsonObject invocation = new JsonObject();
        invocation.addProperty("type", 1);
        invocation.addProperty("target", deviceId);
        JsonArray arguments = new JsonArray();
        arguments.add(key);
        arguments.add(value);
        invocation.add("arguments", arguments);
        for (WebSocket socket : sockets) {
            socket.send(invocation + String.valueOf(RS));
        }
    }
}
