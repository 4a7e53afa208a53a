/*
 * Holds one week's DaySchedule entries under the key days. Nothing here limits the list to seven
 * entries or sets their order.
 */
package com.privomex.xivley.app.model.schedule;

import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.app.model.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class WeekSchedule extends BaseModel implements Serializable {
    @SerializedName(value = "days")
    private List<DaySchedule> days;

    public List<DaySchedule> getDays() {
        return days;
    }

    public void setDays(List<DaySchedule> days) {
        this.days = days;
    }
}
