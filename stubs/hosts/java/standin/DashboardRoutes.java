/*
 * The stand-in cloud's routes for one thermostat's dashboard (J16-J19, J24): device read and write
 * (header "deviceid"), a location read, the location's weather, alert acknowledgement and the
 * demand-response opt-out. Devices are the ones in the user's locations (state "user"); a write
 * merges the sent fields into the stored device, so later reads return it. Weather per location
 * id lives in state "weather" (a test puts it there). Also installs the SignalR hub stand-in.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.CloudStandIn.json;

final class DashboardRoutes {

    static final String CLOUD = "www.thermo-cloud.example";

    private DashboardRoutes() {
    }

    static void install(CloudStandIn cloud) {
        cloud.on("GET", Routes.API, "/api/device", call -> {
            JsonObject device = device(cloud, call.header("deviceid"));
            return device == null ? Routes.message(404, "Device not found") : json(200, device);
        });
        cloud.on("PUT", Routes.API, "/api/device", call -> {
            JsonObject device = device(cloud, call.header("deviceid"));
            if (device == null) {
                return Routes.message(404, "Device not found");
            }
            for (Map.Entry<String, JsonElement> field : call.json().getAsJsonObject().entrySet()) {
                if (!field.getKey().equals("id")) {
                    device.add(field.getKey(), field.getValue());
                }
            }
            return json(200, device);
        });
        cloud.on("GET", CLOUD, "/api/+location", call -> {
            JsonObject location = location(cloud, call.query("locationid"));
            return location == null ? Routes.message(404, "Location not found") : json(200, location);
        });
        cloud.on("GET", CLOUD, "/api/weather/location/([^/]+)", call -> {
            JsonObject weather = cloud.state.getAsJsonObject("weather");
            return weather == null || !weather.has(call.path.group(1))
                    ? Routes.message(404, "No weather") : json(200, weather.get(call.path.group(1)));
        });
        cloud.on("DELETE", CLOUD, "/api/device/([^/]+)/alert/(\\d+)/acknowledge", call -> {
            JsonObject device = device(cloud, call.path.group(1));
            if (device == null || !device.has("activealerts")) {
                return Routes.message(404, "Alert not found");
            }
            for (JsonElement alert : device.getAsJsonArray("activealerts")) {
                if (alert.getAsJsonObject().get("alertType").getAsInt() == Integer.parseInt(call.path.group(2))) {
                    alert.getAsJsonObject().addProperty("isAcknowledged", true);
                    return json(200, "{}");
                }
            }
            return Routes.message(404, "Alert not found");
        });
        cloud.on("POST", Routes.API, "/api/demandresponse/optout", call -> {
            for (JsonElement id : call.json().getAsJsonObject().getAsJsonArray("deviceids")) {
                JsonObject location = location(cloud, device(cloud, id.getAsString()).get("locationid").getAsString());
                if (!location.has("demandresponse")) {
                    location.add("demandresponse", new JsonObject());
                }
                location.getAsJsonObject("demandresponse").addProperty("optout", true);
            }
            JsonObject result = new JsonObject();
            result.addProperty("Success", true);
            return json(200, result);
        });
        SignalRHub.install(cloud);
    }

    static JsonObject location(CloudStandIn cloud, String id) {
        JsonObject user = cloud.state.getAsJsonObject("user");
        if (user == null || id == null) {
            return null;
        }
        for (JsonElement location : user.getAsJsonArray("locations")) {
            if (id.equals(location.getAsJsonObject().get("id").getAsString())) {
                return location.getAsJsonObject();
            }
        }
        return null;
    }

    /** The stored device (in its location of the user), its "locationid" filled in. */
    static JsonObject device(CloudStandIn cloud, String id) {
        JsonObject user = cloud.state.getAsJsonObject("user");
        if (user == null || id == null) {
            return null;
        }
        for (JsonElement location : user.getAsJsonArray("locations")) {
            JsonObject home = location.getAsJsonObject();
            if (!home.has("devices")) {
                continue;
            }
            for (JsonElement device : home.getAsJsonArray("devices")) {
                if (id.equals(device.getAsJsonObject().get("id").getAsString())) {
                    device.getAsJsonObject().add("locationid", home.get("id"));
                    return device.getAsJsonObject();
                }
            }
        }
        return null;
    }
}
