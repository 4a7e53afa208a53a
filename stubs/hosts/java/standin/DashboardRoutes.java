/*
 * The stand-in cloud's routes for one thermostat's dashboard: the location's weather,
 * alert acknowledgement and the demand-response opt-out (the device and location reads and writes
 * are WidgetRoutes', DeviceRoutes' and ScheduleRoutes'). Devices are the ones in the user's
 * locations (state "user"). Weather per location id lives in state "weather" (a test puts it
 * there). Also installs the SignalR hub stand-in.
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import static standin.CloudStandIn.json;

final class DashboardRoutes {

    static final String CLOUD = "www.thermo-cloud.example";

    private DashboardRoutes() {
    }

    static void install(CloudStandIn cloud) {
        cloud.on("GET", CLOUD, "/api/weather/location/([^/]+)", call -> {
            JsonObject weather = cloud.state.getAsJsonObject("weather");
            return weather == null || !weather.has(call.path.group(1))
                    ? Routes.message(404, "No weather") : json(200, weather.get(call.path.group(1)));
        });
        cloud.on("DELETE", CLOUD, "/api/device/([^/]+)/alert/(\\d+)/acknowledge", call -> {
            JsonObject device = WidgetRoutes.device(cloud, call.path.group(1));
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
                JsonObject location = ScheduleRoutes.location(cloud, WidgetRoutes.device(cloud, id.getAsString()).get("locationid").getAsString());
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

}
