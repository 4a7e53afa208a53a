/*
 * Deserializes a hold mode for Gson. The JSON value is read as an int and handed to
 * HoldMode.getById, which picks the constant. deserialize only delegates to toHoldMode, so the
 * conversion can also be called directly.
 */
package net.lanlatra.android.model.deserializer;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import net.lanlatra.android.model.HoldMode;

// Maps the numeric hold mode id from the JSON primitive to its HoldMode.
public class HoldModeTypeAdapter implements JsonDeserializer<HoldMode> {
    @Override
    public HoldMode deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return toHoldMode(json, typeOfT, context);
    }

    public HoldMode toHoldMode(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        // An object or array element is rejected here with an exception before any lookup happens.
        return HoldMode.getById(json.getAsJsonPrimitive().getAsInt());
    }
}
