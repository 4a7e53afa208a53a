/*
 * The stand-in cloud's device read (GET api/device, the device id in the "deviceid" header), as the
 * home-screen widget refreshes it. Devices live where the user's locations hold them
 * (state "user" -> locations[] -> devices[], Thermostat's JSON), so a change made there shows in
 * the next read; a device in none of the user's locations is refused as the cloud does.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class WidgetRoutes {

    private WidgetRoutes() {
    }

    static void install(CloudStandIn cloud) {
        cloud.on("GET", Routes.API, "/api/device", call -> {
            JsonObject device = device(cloud, call.header("deviceid"));
            if (device == null) {
                return Routes.message(401, "User is not authorized for this device");
            }
            return CloudStandIn.json(200, device);
        });
    }

    /** The user's device with this id, or null. */
    public static JsonObject device(CloudStandIn cloud, String id) {
        if (id == null || !cloud.state.has("user") || !cloud.state.getAsJsonObject("user").has("locations")) {
            return null;
        }
        for (JsonElement location : cloud.state.getAsJsonObject("user").getAsJsonArray("locations")) {
            if (!location.getAsJsonObject().has("devices")) {
                continue;
            }
            for (JsonElement device : location.getAsJsonObject().getAsJsonArray("devices")) {
                if (id.equalsIgnoreCase(device.getAsJsonObject().get("id").getAsString())) {
                    device.getAsJsonObject().add("locationid", location.getAsJsonObject().get("id"));
                    return device.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
