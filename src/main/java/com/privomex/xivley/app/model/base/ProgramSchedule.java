/*
 * Gson model of one interval from ProgramInfo's list, holding only its end time as unparsed text
 * from "endtime".
 */
package com.privomex.xivley.app.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProgramSchedule implements Serializable
{
    @Expose
    @SerializedName("endtime")
    private String endTime;

    public ProgramSchedule() {}

    public String getEndTime()
    {
        return endTime;
    }
}
