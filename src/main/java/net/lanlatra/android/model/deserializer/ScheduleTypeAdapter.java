/*
 * Builds a Schedule from a Gson element by turning it back into text and parsing that into an
 * org.json JSONObject, the type the Schedule constructor takes. A JSON null gives a null Schedule.
 * A JSONException is logged, and a Schedule is still built, from null.
 */
package net.lanlatra.android.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.model.Schedule;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleTypeAdapter implements JsonDeserializer<Schedule> {
    private static final String TAG = ScheduleTypeAdapter.class.getSimpleName();

    @Override
    public Schedule deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return toSchedule(json, typeOfT, context);
    }

    public Schedule toSchedule(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        JSONObject schedule = null;
        if (!json.isJsonNull()) {
            try
            {
                // The Gson tree is turned into a string so org.json can parse it. A non-object
                // element fails at getAsJsonObject before this parse.
                schedule = new JSONObject(json.getAsJsonObject().toString());
            }
            catch(JSONException jsonEx)
            {
                AppLog.log(TAG, "schedule unavailable");
            }
            // Reached on success, or after a logged JSONException, in which case schedule is still
            // null.
            return new Schedule(schedule);
        }
        else
            return null;
    }
}
