/*
 * One schedule point with an hour and a temperature under fixed JSON keys. time, condition and
 * description have no @SerializedName, so Gson maps them under their own field names.
 */
package com.privomex.xivley.app.model.schedule;

import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.app.model.base.BaseModel;

import java.io.Serializable;

public class ScheduleEvent extends BaseModel implements Serializable {
    /**
     * An int, so events fall on whole hours.
     */
    @SerializedName(value = "hour")
    private int hour;

    /**
     * A double, so fractional values survive a round trip.
     */
    @SerializedName(value = "temp")
    private double temp;

    private String time;
    private String condition;
    private String description;

    public ScheduleEvent() {

    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public double getTemp() {
        return temp;
    }

    public void setTemp(double temp) {
        this.temp = temp;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }
}
