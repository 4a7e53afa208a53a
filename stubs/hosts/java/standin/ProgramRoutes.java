/*
 * The stand-in cloud's demand-response program offers: which locations have a program, the
 * location's eligibility and enrolment status, the enrolment itself, the location update the offers
 * screen sends, and the program's enrolment web pages. State:
 *   "programs"  {locationId: {programName, emailAddress, enrollmentUrl, eligible}} the program offered
 *               to a location (a test puts it there)
 *   "user"      the cloud user (Routes); enrolment is written to its location's "demandresponse"
 *               {ehenrollstatus (EnrollmentStatus ordinal), programemail, programname}
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;

import static standin.CloudStandIn.json;

final class ProgramRoutes {

    /** EnrollmentStatus by ordinal, as the app's enum orders it. */
    static final String[] STATUS = {"NOT_APPLIED", "PENDING", "ACCEPTED", "REJECTED", "RESUBMIT", "UNENROLLED"};

    private ProgramRoutes() {
    }

    static void install(CloudStandIn cloud) {
        cloud.on("POST", Routes.API, "/api/lanlatra/programs/available", call -> {
            JsonArray answer = new JsonArray();
            for (JsonElement id : call.json().getAsJsonObject().getAsJsonArray("locationsids")) {
                JsonObject location = new JsonObject();
                location.add("locationid", id);
                location.addProperty("isprogramavailable", program(cloud, id.getAsString()) != null);
                answer.add(location);
            }
            return json(200, answer);
        });
        cloud.on("POST", Routes.API, "/api/lanlatra/([^/]+)/eligibility", call -> {
            String id = call.path.group(1);
            JsonObject program = program(cloud, id);
            JsonObject location = location(cloud, id);
            if (location == null) {
                return Routes.message(404, "Location not found");
            }
            JsonObject offer = new JsonObject();
            if (program != null && program.get("eligible").getAsBoolean()) {
                offer.add("programName", program.get("programName"));
                offer.add("emailAddress", program.get("emailAddress"));
                offer.add("enrollmentUrl", program.get("enrollmentUrl"));
                offer.addProperty("status", STATUS[enrollStatus(location)]);
            }
            JsonObject wrapper = new JsonObject();
            wrapper.add("program", offer);
            JsonArray answer = new JsonArray();
            answer.add(wrapper);
            return json(200, answer);
        });
        cloud.on("POST", Routes.API, "/api/lanlatra/([^/]+)/enroll", call -> {
            String id = call.path.group(1);
            JsonObject location = location(cloud, id);
            JsonObject program = program(cloud, id);
            if (location == null || program == null || !program.get("eligible").getAsBoolean()) {
                return Routes.message(400, "Location is not eligible");
            }
            JsonObject request = call.json().getAsJsonObject();
            JsonObject demand = location.has("demandresponse") ? location.getAsJsonObject("demandresponse") : new JsonObject();
            demand.add("ehenrollstatus", request.get("ehenrollstatus"));
            demand.add("programemail", request.get("programemail"));
            demand.add("programname", program.get("programName"));
            location.add("demandresponse", demand);
            JsonObject success = new JsonObject();
            success.addProperty("Success", true);
            return json(200, success);
        });
        // The program's enrolment pages, which the app's web view opens.
        cloud.on("GET", Routes.API, "/programs/([^/]+)/enroll", call -> new MockResponse().setResponseCode(200)
                .setHeader("Content-Type", "text/html")
                .setBody("<html><body><h1>" + call.path.group(1) + "</h1><a href=\"#review\">Review</a></body></html>"));
    }

    private static JsonObject program(CloudStandIn cloud, String locationId) {
        JsonObject programs = cloud.state.getAsJsonObject("programs");
        return programs == null ? null : programs.getAsJsonObject(locationId);
    }

    private static JsonArray locations(CloudStandIn cloud) {
        JsonObject user = cloud.state.getAsJsonObject("user");
        return user == null ? new JsonArray() : user.getAsJsonArray("locations");
    }

    static JsonObject location(CloudStandIn cloud, String id) {
        for (JsonElement location : locations(cloud)) {
            if (location.getAsJsonObject().get("id").getAsString().equals(id)) {
                return location.getAsJsonObject();
            }
        }
        return null;
    }

    private static int enrollStatus(JsonObject location) {
        JsonObject demand = location.getAsJsonObject("demandresponse");
        return demand == null || !demand.has("ehenrollstatus") ? 0 : demand.get("ehenrollstatus").getAsInt();
    }
}
