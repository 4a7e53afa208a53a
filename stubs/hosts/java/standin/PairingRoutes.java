/*
 * The stand-in cloud's device pairing (see CloudStandIn): POST api/pair?locationid= with
 * {"id": the device's MAC, "partnername"} adds the device to that location of the user in
 * CloudStandIn.state ("user".locations[].devices, Thermostat's JSON keys), so later reads of the
 * user's locations list it.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.CloudStandIn.json;

final class PairingRoutes {

    static final String CLOUD = "www.thermo-cloud.example";

    private PairingRoutes() {
    }

    static void install(CloudStandIn cloud) {
        cloud.on("POST", CLOUD, "/api/pair", call -> {
            String deviceId = call.json().getAsJsonObject().get("id").getAsString();
            JsonObject location = null;
            JsonArray locations = cloud.state.has("user")
                    ? cloud.state.getAsJsonObject("user").getAsJsonArray("locations") : new JsonArray();
            for (JsonElement each : locations) {
                JsonObject candidate = each.getAsJsonObject();
                if (candidate.get("id").getAsString().equals(call.query("locationid"))) {
                    location = candidate;
                }
                if (candidate.has("devices")) {
                    for (JsonElement device : candidate.getAsJsonArray("devices")) {
                        if (device.getAsJsonObject().get("id").getAsString().equals(deviceId)) {
                            return Routes.message(409, "The device is already paired to a location");
                        }
                    }
                }
            }
            if (location == null) {
                return Routes.message(404, "Location not found");
            }
            if (!location.has("devices")) {
                location.add("devices", new JsonArray());
            }
            JsonObject device = new JsonObject();
            device.addProperty("id", deviceId);
            device.addProperty("locationid", location.get("id").getAsString());
            device.addProperty("isonline", true);
            location.getAsJsonArray("devices").add(device);
            return json(200, device);
        });
    }
}
