/*
 * Gson model of enrollment details, read only through getters; ProgramWrapper holds one under its
 * "program" key.
 */
package com.privomex.xivley.app.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Enrollment details; all values stay null when absent from the JSON.
 */
public class EnrollmentStatus implements Serializable
{
    /**
     * Its JSON keys use camelCase, unlike the all-lowercase keys in ProgramInfo.
     */
    @Expose
    @SerializedName("emailAddress")
    private String emailAddress;

    @Expose
    @SerializedName("enrollmentUrl")
    private String enrollmentUrl;

    /**
     * Kept as raw text; nothing here parses or checks the value.
     */
    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("programName")
    private String programName;

    public EnrollmentStatus() {}

    public String getEmailAddress()
    {
        return emailAddress;
    }

    public String getEnrollmentUrl()
    {
        return enrollmentUrl;
    }

    public String getStatus()
    {
        return status;
    }

    public String getProgramName()
    {
        return programName;
    }
}
