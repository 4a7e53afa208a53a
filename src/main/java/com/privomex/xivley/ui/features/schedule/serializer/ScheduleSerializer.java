package com.privomex.xivley.ui.features.schedule.serializer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.privomex.xivley.ui.features.schedule.events.DaySchedules;
import com.privomex.xivley.ui.features.schedule.events.ScheduleItem;
import com.privomex.xivley.util2.DateUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Serializes a DaySchedules into two strings, one for heating and one for cooling, each a
 * comma-joined list of encoded days.
 */
public class ScheduleSerializer implements JsonSerializer<DaySchedules> {
    @Override
    public JsonElement serialize(DaySchedules target, Type typeOfSrc, JsonSerializationContext context) {
        String heatWkSchedule = encodeSchedule(target.getHeat());
        String coolWkSchedule = encodeSchedule(target.getCool());

        JsonObject o = new JsonObject();
        o.addProperty("heatWkSch", heatWkSchedule);
        o.addProperty("coolWkSch", coolWkSchedule);

        return o;
    }

    /**
     * Days are joined in the map's iteration order, so the output order depends on the map type
     * passed in.
     */
    private String encodeSchedule(Map<Integer, List<ScheduleItem>> schedule) {
        StringBuilder items = new StringBuilder();
        for (Map.Entry<Integer, List<ScheduleItem>> integerListEntry : schedule.entrySet()) {
            items.append(encodeDay(integerListEntry.getValue())).append(",");
        }
        // Drops the trailing comma after the last day. With an empty map the builder is empty and
        // is left as it is.
        if (items.length() > 0) {
            items.setLength(items.length() - 1);
        }
        return items.toString();
    }

    // One day is encoded as [count,[start minutes...],[values...]]
    private String encodeDay(List<ScheduleItem> items) {
        return "[" + items.size() + "," + encodeStartMinutes(items) + "," + encodeValues(items) + "]";
    }

    private String encodeStartMinutes(List<ScheduleItem> items) {
        StringBuilder minutes = new StringBuilder();
        minutes.append("[");
        // Example: a label of 06:30 gives 6 * 60 + 30 = 390.
        for (ScheduleItem item : items) {
            // start time as minutes since midnight
            minutes.append((long) (DateUtils.getHourFromTime(item.getLabel()) * 60 +
                    DateUtils.getMinuteFromTime(item.getLabel())));
            minutes.append(",");
        }
        // Removes the last comma. For an empty day there is no comma, so an
        // empty day comes out as "[]".
        if (!items.isEmpty()) {
            minutes.setLength(minutes.length() - 1);
        }
        minutes.append("]");
        return minutes.toString();
    }

    /**
     * Writes each item's getMinutes() value in the same order as the start minutes, so the two
     * arrays line up by index.
     */
    private String encodeValues(List<ScheduleItem> items) {
        StringBuilder values = new StringBuilder();
        values.append("[");
        for (ScheduleItem item : items) {
            values.append(item.getMinutes());
            values.append(",");
        }
        if (!items.isEmpty()) {
            values.setLength(values.length() - 1);
        }
        values.append("]");
        return values.toString();
    }
}
