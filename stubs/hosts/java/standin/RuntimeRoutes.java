/*
 * The stand-in cloud's runtime history: GET api/device/runtime?deviceid=&currentdate= answers
 * the 15 days ending at currentdate from the per-day records it holds for the device. State:
 *   "runtime"  {deviceId: {"yyyy-MM-dd": [RunSegment JSON {airtemp, runtime "H:M:S", runmode}, one an hour]}}
 * A day's totalruntime is the sum of the run times of the hours the system ran.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;

import static standin.CloudStandIn.json;

final class RuntimeRoutes {

    static final String CLOUD = "www.thermo-cloud.example";
    static final int DAYS = 15;

    private RuntimeRoutes() {
    }

    static void install(CloudStandIn cloud) {
        cloud.on("GET", CLOUD, "/api/device/runtime", call -> {
            String deviceId = call.query("deviceid");
            String date = call.query("currentdate");
            JsonObject device = cloud.state.has("runtime")
                    ? cloud.state.getAsJsonObject("runtime").getAsJsonObject(deviceId) : null;
            if (device == null || date == null) {
                return Routes.message(404, "Device not found");
            }
            JsonArray days = new JsonArray();
            LocalDate day = LocalDate.parse(date);
            for (int i = 0; i < DAYS; i++, day = day.minusDays(1)) {
                JsonArray samples = device.has(day.toString())
                        ? device.getAsJsonArray(day.toString()) : new JsonArray();
                JsonObject result = new JsonObject();
                result.add("sample", samples);
                result.addProperty("totalruntime", total(samples));
                days.add(result);
            }
            JsonObject body = new JsonObject();
            body.addProperty("deviceid", deviceId);
            body.addProperty("currentdate", date);
            body.add("dailyruntime", days);
            return json(200, body);
        });
    }

    private static String total(JsonArray samples) {
        int seconds = 0;
        for (JsonElement element : samples) {
            JsonObject sample = element.getAsJsonObject();
            if (sample.get("runmode").getAsBoolean()) {
                String[] parts = sample.get("runtime").getAsString().split(":");
                seconds += Integer.parseInt(parts[0]) * 3600 + Integer.parseInt(parts[1]) * 60
                        + (parts.length > 2 ? Integer.parseInt(parts[2]) : 0);
            }
        }
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
