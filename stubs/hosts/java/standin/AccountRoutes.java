/*
 * The stand-in cloud's account routes (see CloudStandIn): the profile write, pending invites and the
 * answer to one, and the sign-in service's logout page. State in CloudStandIn.state:
 *   "user"     the cloud user profile (UserProfile's JSON); a profile write merges into it and an
 *              accepted invite adds its location to "locations"
 *   "invites"  invitations {id, inviterid, inviter, location, inviteeemail, invitationstatus}, the
 *              status a RequestStatus name (PENDING until answered)
 * The profile write answers 401 "Authorization Failed" to an expired JWT, as the API does.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

import static standin.CloudStandIn.json;

final class AccountRoutes {

    static final String THERMO = "www.thermo-cloud.example";
    private static final String[] STATUS = {"PENDING", "ACCEPTED", "REJECTED", "EXPIRED"};

    private AccountRoutes() {
    }

    static void install(CloudStandIn cloud) {
        cloud.on("PUT", Routes.API, "/api/user", call -> {
            if (expired(call.header("authorization"))) {
                return Routes.message(401, "Authorization Failed");
            }
            if (!cloud.state.has("user")) {
                return Routes.message(404, "User not found");
            }
            JsonObject user = cloud.state.getAsJsonObject("user");
            for (Map.Entry<String, JsonElement> field : call.json().getAsJsonObject().entrySet()) {
                user.add(field.getKey(), field.getValue());
            }
            return json(200, user);
        });
        cloud.on("GET", Routes.API, "/api/invites/pending", call -> {
            String email = Routes.claims(call.header("authorization")).get("email").getAsString();
            JsonArray pending = new JsonArray();
            for (JsonElement element : invites(cloud)) {
                JsonObject invite = element.getAsJsonObject();
                if (email.equalsIgnoreCase(invite.get("inviteeemail").getAsString())
                        && "PENDING".equals(invite.get("invitationstatus").getAsString())) {
                    pending.add(invite);
                }
            }
            return json(200, pending);
        });
        cloud.on("PUT", THERMO, "/api/invitation/([^/]+)", call -> {
            JsonObject invite = null;
            for (JsonElement element : invites(cloud)) {
                if (element.getAsJsonObject().get("id").getAsString().equals(call.path.group(1))) {
                    invite = element.getAsJsonObject();
                }
            }
            if (invite == null || !"PENDING".equals(invite.get("invitationstatus").getAsString())) {
                return Routes.message(404, "Invitation not found");
            }
            String status = STATUS[call.json().getAsJsonObject().get("invitationstatus").getAsInt()];
            invite.addProperty("invitationstatus", status);
            JsonObject location = invite.getAsJsonObject("location");
            if ("ACCEPTED".equals(status) && cloud.state.has("user")) {
                cloud.state.getAsJsonObject("user").getAsJsonArray("locations").add(location.deepCopy());
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("id", invite.get("id").getAsString());
            answer.addProperty("locationid", location.get("id").getAsString());
            answer.addProperty("invitationstatus", status);
            return json(200, answer);
        });
        // Signing out ends the session's refresh token and returns to the app without a code.
        cloud.on("GET", Routes.LOGIN, "/oauth2/logout", call -> {
            cloud.state.remove("refreshToken");
            HttpUrl redirect = HttpUrl.get("https://redirect.invalid/").newBuilder()
                    .addQueryParameter("state", call.query("state")).build();
            return new MockResponse().setResponseCode(302)
                    .setHeader("Location", call.query("redirect_uri") + "?" + redirect.encodedQuery());
        });
    }

    private static boolean expired(String authorization) {
        JsonObject claims = Routes.claims(authorization);
        return claims.has("exp") && claims.get("exp").getAsLong() < System.currentTimeMillis() / 1000;
    }

    private static JsonArray invites(CloudStandIn cloud) {
        if (!cloud.state.has("invites")) {
            cloud.state.add("invites", new JsonArray());
        }
        return cloud.state.getAsJsonArray("invites");
    }
}
