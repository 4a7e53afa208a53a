/*
 * The stand-in cloud's device routes (device settings, alerts). The thermostats are where
 * the user's locations hold them (see WidgetRoutes.device), in Thermostat's JSON (keys of its
 * @SerializedName), each with its "alerts" (AlertSettings: alerttype, isenabled, name).
 */
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import static standin.CloudStandIn.json;

final class DeviceRoutes {

    static final String CLOUD = "www.thermo-cloud.example";

    private DeviceRoutes() {
    }

    static void install(CloudStandIn cloud) {
        // The device write: the whole device in the body, its id in the "deviceid" header; the
        // stored device takes every field sent and is returned.
        cloud.on("PUT", Routes.API, "/api/device", call -> {
            JsonObject device = WidgetRoutes.device(cloud, call.header("deviceid"));
            if (device == null) {
                return Routes.message(404, "Device not found");
            }
            for (Map.Entry<String, JsonElement> field : call.json().getAsJsonObject().entrySet()) {
                device.add(field.getKey(), field.getValue());
            }
            return json(200, device);
        });
        // An alert switched on or off by type; the changed alert is returned.
        cloud.on("PUT", CLOUD, "/api/device/([^/]+)/alert/preference", call -> {
            JsonObject device = WidgetRoutes.device(cloud, call.path.group(1));
            JsonObject preference = call.json().getAsJsonObject();
            if (device != null && device.has("alerts")) {
                for (JsonElement alert : device.getAsJsonArray("alerts")) {
                    JsonObject item = alert.getAsJsonObject();
                    if (item.get("alerttype").getAsInt() == preference.get("alerttype").getAsInt()) {
                        item.add("isenabled", preference.get("isenabled"));
                        return json(200, item);
                    }
                }
            }
            return Routes.message(404, "Alert not found");
        });
    }

}
