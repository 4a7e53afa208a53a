/*
 * Top of the schedule tree: separate heat and cool WeekSchedule objects, each holding DaySchedule
 * entries, which hold ScheduleEvent points. Either side is null when its key is missing from the
 * JSON.
 */
package com.privomex.xivley.app.model.schedule;

import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.app.model.base.BaseModel;

import java.io.Serializable;

public class ThermostatSchedule extends BaseModel implements Serializable {
    @SerializedName(value = "heatweekschedule")
    private WeekSchedule heatWeekSchedule;

    @SerializedName(value = "coolweekschedule")
    private WeekSchedule coolWeekSchedule;

    public WeekSchedule getHeatWeekSchedule() {
        return heatWeekSchedule;
    }

    public void setHeatWeekSchedule(WeekSchedule heatWeekSchedule) {
        this.heatWeekSchedule = heatWeekSchedule;
    }

    public WeekSchedule getCoolWeekSchedule() {
        return coolWeekSchedule;
    }

    public void setCoolWeekSchedule(WeekSchedule coolWeekSchedule) {
        this.coolWeekSchedule = coolWeekSchedule;
    }

}
