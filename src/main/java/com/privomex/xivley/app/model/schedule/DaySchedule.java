/*
 * Gson model of one day of a schedule: an integer phases count and that day's ScheduleEvent list.
 * Its fields have @SerializedName but no @Expose.
 */
package com.privomex.xivley.app.model.schedule;

import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.app.model.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class DaySchedule extends BaseModel implements Serializable {
    @SerializedName(value = "phases")
    private int phases;

    @SerializedName(value = "events")
    private List<ScheduleEvent> events;

    public DaySchedule() {
    }

    /**
     * Stores the given list reference as is; phases is not checked against the list size.
     */
    public DaySchedule(int phases, List<ScheduleEvent> events) {
        this.phases = phases;
        this.events = events;
    }

    public int getPhases() {
        return phases;
    }

    public void setPhases(int phases) {
        this.phases = phases;
    }

    public List<ScheduleEvent> getEvents() {
        return events;
    }

    public void setEvents(List<ScheduleEvent> events) {
        this.events = events;
    }
}
