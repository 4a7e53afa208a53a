/*
 * Gives Gson the JSON key to use for each model field: a fixed table maps twelve field names to
 * their wire names, and any field not in the table keeps its own Java name.
 */
package net.lanlatra.android.model.deserializer;

import com.google.gson.FieldNamingStrategy;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CustomNamingStrategy implements FieldNamingStrategy {
    /**
     * Keys are Java field names and values are JSON names; the static block fills a temporary map
     * and then wraps it read-only.
     */
    private static final Map<String, String> fieldRenames;

    static {
        Map<String, String> tempMap = new HashMap<String, String>();
        tempMap.put("uuid", "id");
        tempMap.put("isAway", "away");
        tempMap.put("coolSetpoint", "t_cool");
        tempMap.put("heatSetpoint", "t_heat");
        tempMap.put("thermostatMode", "tmode");
        tempMap.put("fanMode", "fmode");
        tempMap.put("ambientTemp", "temp");
        tempMap.put("isScheduleWizzed", "scheduleWizzed");
        tempMap.put("schedule", "schedulePerDay");
        tempMap.put("supportedThermostatModes", "sortedHvacModes");
        tempMap.put("supportedFanModes", "sortedFanModes");
        tempMap.put("holdMode", "hold");
        fieldRenames = Collections.unmodifiableMap(tempMap);
    }

    @Override
    public String translateName(Field field) {
        // Scans all entries in turn. For example, field coolSetpoint matches and yields t_cool,
        // while a field named temp matches no key and comes back as temp.
        for(Map.Entry<String, String> entry : fieldRenames.entrySet()) {
            if(field.getName().equals(entry.getKey())) {
                return entry.getValue();
            }
        }
        return field.getName();
    }
}
