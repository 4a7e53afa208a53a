/*
 * Serializable holder of heat and cool schedule items, each map keyed by an integer to a list of
 * ScheduleItem; it exposes only getters.
 */
package com.privomex.xivley.ui.features.schedule.events;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class DaySchedules implements Serializable {
    private Map<Integer, List<ScheduleItem>> heat;
    private Map<Integer, List<ScheduleItem>> cool;

    public Map<Integer, List<ScheduleItem>> getHeat() {
        return heat;
    }

    public Map<Integer, List<ScheduleItem>> getCool() {
        return cool;
    }
}
