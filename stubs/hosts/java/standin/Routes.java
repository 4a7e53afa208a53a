/*
 * The stand-in cloud's routes (see CloudStandIn): the sign-in service's authorization and token
 * endpoints, and the API calls the program makes. State lives in CloudStandIn.state:
 *   "account"  the sign-in account {email, firstname, lastname, accountId} (a test puts it there)
 *   "user"     the cloud user profile, once created (UserProfile's JSON)
 *   "codes"    authorization codes issued and not yet exchanged
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.UUID;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;

import static standin.CloudStandIn.json;

final class Routes {

    static final String API = "www.api-server.example";
    static final String LOGIN = "login.api-server.example";

    private Routes() {
    }

    static void install(CloudStandIn cloud) {
        signIn(cloud);
        users(cloud);
        WidgetRoutes.install(cloud);
        PairingRoutes.install(cloud);
        DeviceRoutes.install(cloud);
        RuntimeRoutes.install(cloud);
        ProgramRoutes.install(cloud);
        SurveyRoutes.install(cloud);
        ScheduleRoutes.install(cloud);
        AccountRoutes.install(cloud);
        DashboardRoutes.install(cloud);
        LocationRoutes.install(cloud);
    }

    /** OAuth2 code flow: a code per authorization, exchanged once for a JWT naming the account. */
    private static void signIn(CloudStandIn cloud) {
        // Every authorization, sign-up and password-reset request gets a fresh code at once, in a
        // 302 to redirect_uri, with no page shown and no check of the client, whereas an OAuth2
        // authorization server first has the user authenticate and validates the client and
        // redirect URI.
        cloud.on("GET", LOGIN, "/oauth2/(authorize|signup|resetpassword)", call -> {
            String code = UUID.randomUUID().toString();
            codes(cloud).add(code);
            HttpUrl redirect = HttpUrl.get("https://redirect.invalid/").newBuilder()
                    .addQueryParameter("code", code)
                    .addQueryParameter("state", call.query("state")).build();
            String uri = call.query("redirect_uri") + "?" + redirect.encodedQuery();
            return new MockResponse().setResponseCode(302).setHeader("Location", uri);
        });
        // A code grant succeeds whenever an account is set and the code was issued and not yet
        // used, and it ignores client_id, redirect_uri and any PKCE code_verifier in the form, all
        // of which an OAuth2 token endpoint checks.
        cloud.on("POST", LOGIN, "/oauth2/token", call -> {
            HttpUrl form = HttpUrl.get("https://form.invalid/?" + call.body);
            String grant = form.queryParameter("grant_type");
            JsonObject account = cloud.state.getAsJsonObject("account");
            boolean known = "refresh_token".equals(grant)
                    ? account != null && form.queryParameter("refresh_token").equals(
                            cloud.state.has("refreshToken") ? cloud.state.get("refreshToken").getAsString() : null)
                    : account != null && codes(cloud).remove(new com.google.gson.JsonPrimitive(
                            String.valueOf(form.queryParameter("code"))));
            if (!known) {
                JsonObject error = new JsonObject();
                error.addProperty("error", "invalid_grant");
                error.addProperty("error_description", "The code or token is not valid.");
                return json(400, error);
            }
            String refresh = UUID.randomUUID().toString();
            cloud.state.addProperty("refreshToken", refresh);
            JsonObject token = new JsonObject();
            token.addProperty("access_token", jwt(account));
            token.addProperty("token_type", "Bearer");
            token.addProperty("expires_in", 3600);
            token.addProperty("refresh_token", refresh);
            return json(200, token);
        });
    }

    /** The cloud user: read by partner, created from the signed-in account. */
    private static void users(CloudStandIn cloud) {
        cloud.on("GET", API, "/api/location/user", call -> {
            if (!cloud.state.has("user")) {
                return message(404, "User not found");
            }
            return json(200, cloud.state.get("user"));
        });
        cloud.on("POST", API, "/api/user", call -> {
            if (cloud.state.has("user")) {
                return message(409, "User already exists");
            }
            JsonObject claims = claims(call.header("authorization"));
            JsonObject user = new JsonObject();
            user.addProperty("id", claims.get("sub").getAsString());
            user.addProperty("email", claims.get("email").getAsString());
            user.addProperty("firstname", claims.get("firstname").getAsString());
            user.addProperty("lastname", claims.get("lastname").getAsString());
            user.add("locations", new JsonArray());
            cloud.state.add("user", user);
            return json(200, user);
        });
    }

    static MockResponse message(int code, String text) {
        JsonObject body = new JsonObject();
        body.addProperty("message", text);
        return json(code, body);
    }

    private static JsonArray codes(CloudStandIn cloud) {
        if (!cloud.state.has("codes")) {
            cloud.state.add("codes", new JsonArray());
        }
        return cloud.state.getAsJsonArray("codes");
    }

    /** An unsigned JWT carrying the account's claims. */
    static String jwt(JsonObject account) {
        JsonObject claims = account.deepCopy();
        claims.addProperty("sub", account.get("accountId").getAsString());
        claims.addProperty("exp", System.currentTimeMillis() / 1000 + 3600);
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"alg\":\"none\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8)) + ".";
    }

    static JsonObject claims(String authorization) {
        String token = authorization.substring(authorization.indexOf(' ') + 1);
        String payload = new String(Base64.getUrlDecoder().decode(token.split("\\.")[1]), StandardCharsets.UTF_8);
        JsonElement parsed = JsonParser.parseString(payload);
        return parsed.getAsJsonObject();
    }
}
