/*
 * The stand-in cloud's routes for schedules and geofencing (see CloudStandIn): a location read and
 * saved (its scheduletype), its Home/Away notify (which sets its thermostats' run mode: 4 for Away,
 * 1 for Home), and its geofence (POST/PUT api/geofencing). A
 * thermostat is read and saved with its schedule by WidgetRoutes and DeviceRoutes (api/device).
 * Locations are those of the cloud user (state "user".locations, Location's JSON). Each notify is
 * also kept in state "notifications" in the order received.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import okhttp3.mockwebserver.MockResponse;

import static standin.CloudStandIn.json;

final class ScheduleRoutes {

    static final String CLOUD = "www.thermo-cloud.example";

    private ScheduleRoutes() {
    }

    static void install(CloudStandIn cloud) {
        cloud.on("GET", CLOUD, "/api/+location", call -> {
            JsonObject location = location(cloud, call.query("locationid"));
            return location == null ? Routes.message(404, "Location not found") : json(200, location);
        });
        cloud.on("PUT", CLOUD, "/api/location", call -> {
            JsonObject location = location(cloud, call.query("locationid"));
            if (location == null) {
                return Routes.message(404, "Location not found");
            }
            JsonObject body = call.json().getAsJsonObject();
            body.remove("devices");
            body.remove("users");
            merge(location, body);
            return json(200, location);
        });
        cloud.on("PUT", CLOUD, "/api/location/([^/]+)/notify", call -> {
            JsonObject location = location(cloud, call.path.group(1));
            if (location == null) {
                return Routes.message(404, "Location not found");
            }
            JsonObject status = call.json().getAsJsonObject();
            status.addProperty("locationid", location.get("id").getAsString());
            list(cloud, "notifications").add(status);
            // The cloud commands the thermostats: Away (1) puts them in run mode 4, Home back in 1.
            for (JsonElement device : location.has("devices") ? location.getAsJsonArray("devices") : new JsonArray()) {
                device.getAsJsonObject().addProperty("runmode", status.get("geofencestatus").getAsInt() == 1 ? 4 : 1);
            }
            if (location.has("geofencing") && location.get("geofencing").isJsonObject()) {
                location.getAsJsonObject("geofencing").add("geofencestatus", status.get("geofencestatus"));
            }
            return json(200, location);
        });
        cloud.on("POST", CLOUD, "/api/geofencing", call -> {
            JsonObject geofence = call.json().getAsJsonObject();
            JsonObject location = location(cloud, geofence.has("locationid")
                    ? geofence.get("locationid").getAsString() : null);
            if (location == null) {
                return Routes.message(404, "Location not found");
            }
            geofence.addProperty("id", UUID.randomUUID().toString());
            location.add("geofencing", geofence);
            return json(200, geofence);
        });
        cloud.on("PUT", CLOUD, "/api/geofencing/([^/]+)", call -> {
            for (JsonElement each : locations(cloud)) {
                JsonObject location = each.getAsJsonObject();
                JsonElement geofence = location.get("geofencing");
                if (geofence != null && geofence.isJsonObject()
                        && call.path.group(1).equals(geofence.getAsJsonObject().get("id").getAsString())) {
                    merge(geofence.getAsJsonObject(), call.json().getAsJsonObject());
                    geofence.getAsJsonObject().addProperty("id", call.path.group(1));
                    return json(200, geofence);
                }
            }
            return Routes.message(404, "Geofence not found");
        });
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (String key : from.keySet()) {
            into.add(key, from.get(key));
        }
    }

    private static JsonArray locations(CloudStandIn cloud) {
        JsonObject user = cloud.state.getAsJsonObject("user");
        return user == null || !user.has("locations") ? new JsonArray() : user.getAsJsonArray("locations");
    }

    static JsonObject location(CloudStandIn cloud, String id) {
        for (JsonElement each : locations(cloud)) {
            if (each.getAsJsonObject().get("id").getAsString().equals(id)) {
                return each.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray list(CloudStandIn cloud, String name) {
        if (!cloud.state.has(name)) {
            cloud.state.add(name, new JsonArray());
        }
        return cloud.state.getAsJsonArray(name);
    }
}
