/*
 * Gson model of one program's settings: its name, an automatic offer-check flag, an opt-out flag,
 * a list of ProgramSchedule intervals, an enrollment status code and an email. Only the
 * offer-check flag and the status code have setters, so only those two can be changed after
 * parsing.
 */
package com.privomex.xivley.app.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ProgramInfo implements Serializable
{
    @Expose
    @SerializedName("programname")
    private String programName;

    /**
     * Primitive fields such as this one read as false or 0 when their key is missing, since Gson
     * leaves the default value in place.
     */
    @Expose
    @SerializedName("automaticcheckavailableoffers")
    private boolean autoCheckAvailableOffers;

    @Expose
    @SerializedName("optout")
    private boolean optOut;

    @Expose
    @SerializedName("intervals")
    private List<ProgramSchedule> intervals; // List of intervals

    @Expose
    @SerializedName("ehenrollstatus")
    private int enrollStatus;

    @Expose
    @SerializedName("programemail")
    private String programEmail;

    public ProgramInfo() {}

    public String getProgramName()
    {
        return programName;
    }

    public boolean isAutoCheckAvailableOffers()
    {
        return autoCheckAvailableOffers;
    }

    public void setAutoCheckAvailableOffers(boolean autoCheckAvailableOffers)
    {
        this.autoCheckAvailableOffers = autoCheckAvailableOffers;
    }

    public boolean isOptOut()
    {
        return optOut;
    }

    public List<ProgramSchedule> getIntervals()
    {
        return intervals;
    }

    public int getEnrollStatus()
    {
        return enrollStatus;
    }

    public void setEnrollStatus(int enrollStatus)
    {
        this.enrollStatus = enrollStatus;
    }

    public String getProgramEmail()
    {
        return programEmail;
    }
}
