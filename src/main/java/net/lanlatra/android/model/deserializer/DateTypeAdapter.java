/*
 * Turns a JSON number into a java.util.Date by reading it as a long and treating it as
 * milliseconds since the epoch.
 */
package net.lanlatra.android.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class DateTypeAdapter implements JsonDeserializer<Date> {
    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return toDate(json, typeOfT, context);
    }

    public Date toDate(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // For example, 1000 becomes one second after the epoch; an object or array element makes
        // getAsJsonPrimitive throw.
        return new Date(json.getAsJsonPrimitive().getAsLong());
    }
}
