/*
 * The stand-in cloud's routes for locations, their devices and users (see
 * CloudStandIn). The locations live in the cloud user's profile, CloudStandIn.state "user" ->
 * "locations", so the user read (location/user) returns what these routes write: location create
 *   (api-server POST location) and delete (thermo-cloud location?locationid=), device pair removal
 *   (api-server DELETE pair), invitations (thermo-cloud POST invitation) and the removal of a user
 *   or invite from a location (api.company DELETE location/{id}/user). The user update is
 *   AccountRoutes'; the location read, update and Home/Away notify are ScheduleRoutes'.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import static standin.CloudStandIn.json;
import static standin.Routes.message;

final class LocationRoutes {

    static final String CLOUD = "www.thermo-cloud.example";
    static final String COMPANY = "api.company.example";

    private LocationRoutes() {
    }

    static void install(CloudStandIn cloud) {
        cloud.on("POST", Routes.API, "/api/location", call -> {
            JsonObject user = cloud.state.getAsJsonObject("user");
            JsonObject location = call.json().getAsJsonObject();
            location.addProperty("id", "loc-" + UUID.randomUUID());
            JsonObject owner = new JsonObject();
            owner.addProperty("id", user.get("id").getAsString());
            owner.addProperty("email", user.get("email").getAsString());
            owner.addProperty("name", user.get("firstname").getAsString() + " " + user.get("lastname").getAsString());
            JsonObject role = new JsonObject();
            role.addProperty("name", "Owner");
            JsonObject holder = new JsonObject();
            holder.add("role", role);
            JsonArray roles = new JsonArray();
            roles.add(holder);
            owner.add("locationroles", roles);
            JsonArray users = new JsonArray();
            users.add(owner);
            location.add("users", users);
            location.add("devices", new JsonArray());
            location.add("invitations", new JsonArray());
            locations(cloud).add(location);
            return json(200, location);
        });
        cloud.on("DELETE", CLOUD, "/api/location", call -> {
            JsonObject location = find(cloud, call.query("locationid"));
            if (location == null) {
                return message(404, "Location not found");
            }
            locations(cloud).remove(location);
            return json(200, location);
        });
        cloud.on("DELETE", Routes.API, "/api/pair", call -> {
            String id = call.json().getAsJsonObject().get("id").getAsString();
            for (JsonElement location : locations(cloud)) {
                JsonArray devices = list(location.getAsJsonObject(), "devices");
                for (JsonElement device : devices) {
                    if (id.equals(device.getAsJsonObject().get("id").getAsString())) {
                        devices.remove(device);
                        return json(200, device);
                    }
                }
            }
            return message(404, "Device not found");
        });
        cloud.on("POST", CLOUD, "/api/invitation", call -> {
            JsonObject request = call.json().getAsJsonObject();
            JsonArray sent = new JsonArray();
            for (JsonElement id : request.getAsJsonArray("locationids")) {
                JsonObject location = find(cloud, id.getAsString());
                if (location == null) {
                    return message(404, "Location not found");
                }
                JsonObject invitation = new JsonObject();
                invitation.addProperty("id", "inv-" + UUID.randomUUID());
                invitation.addProperty("inviteename", request.get("inviteename").getAsString());
                invitation.addProperty("inviteeemail", request.get("inviteeemail").getAsString());
                invitation.addProperty("locationid", id.getAsString());
                invitation.addProperty("invitationstatus", "PENDING");
                list(location, "invitations").add(invitation);
                sent.add(invitation);
            }
            return json(200, sent);
        });
        cloud.on("DELETE", COMPANY, "/api/location/([^/]+)/user", call -> {
            JsonObject location = find(cloud, call.path.group(1));
            if (location == null) {
                return message(404, "Location not found");
            }
            JsonObject request = call.json().getAsJsonObject();
            boolean user = request.has("operationtype") && request.get("operationtype").getAsInt() == 1;
            String id = (user ? request.get("userid") : request.get("invitationid")).getAsString();
            JsonArray entries = list(location, user ? "users" : "invitations");
            for (JsonElement entry : entries) {
                if (id.equals(entry.getAsJsonObject().get("id").getAsString())) {
                    entries.remove(entry);
                    JsonObject result = new JsonObject();
                    result.addProperty("Success", true);
                    return json(200, result);
                }
            }
            return message(404, "Not found");
        });
    }

    static JsonArray locations(CloudStandIn cloud) {
        return list(cloud.state.getAsJsonObject("user"), "locations");
    }

    static JsonObject find(CloudStandIn cloud, String id) {
        for (JsonElement location : locations(cloud)) {
            if (location.getAsJsonObject().get("id").getAsString().equals(id)) {
                return location.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray list(JsonObject owner, String name) {
        if (!owner.has(name) || !owner.get(name).isJsonArray()) {
            owner.add(name, new JsonArray());
        }
        return owner.getAsJsonArray(name);
    }
}
