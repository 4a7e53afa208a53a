/*
 * The stand-in survey service (host gateway.survey-service.example): a location's
 * personalization answers, read with getsurvey and written with surveybulk. State:
 *   "surveys"  {link (location id): [{qid, answer}]} the answers held per link; surveybulk replaces
 *              them with what it is sent (each entry's username is the question id, password the
 *              answer, "null" for a question not chosen)
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static standin.CloudStandIn.json;

final class SurveyRoutes {

    static final String SURVEY = "gateway.survey-service.example";

    private SurveyRoutes() {
    }

    static void install(CloudStandIn cloud) {
        cloud.on("GET", SURVEY, "/Dev/common/getsurvey", call -> {
            JsonObject surveys = surveys(cloud);
            String link = call.query("link");
            return json(200, surveys.has(link) ? surveys.get(link) : new JsonArray());
        });
        cloud.on("PUT", SURVEY, "/Dev/common/surveybulk", call -> {
            JsonObject body = call.json().getAsJsonObject();
            if (!body.has("link")) {
                return Routes.message(400, "link is required");
            }
            JsonArray answers = new JsonArray();
            for (JsonElement element : body.getAsJsonArray("credentials")) {
                JsonObject answer = new JsonObject();
                answer.add("qid", element.getAsJsonObject().get("username"));
                answer.add("answer", element.getAsJsonObject().get("password"));
                answers.add(answer);
            }
            surveys(cloud).add(body.get("link").getAsString(), answers);
            JsonObject result = new JsonObject();
            result.addProperty("SUCCESS", "SUCCESS");
            return json(200, result);
        });
    }

    private static JsonObject surveys(CloudStandIn cloud) {
        if (!cloud.state.has("surveys")) {
            cloud.state.add("surveys", new JsonObject());
        }
        return cloud.state.getAsJsonObject("surveys");
    }
}
