/*
 * Outer JSON object whose "program" key holds an EnrollmentStatus; getProgram returns null when
 * that key is missing.
 */
package com.privomex.xivley.app.model.base;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

// Used for (de)serialize JSON
public class ProgramWrapper
{
    @Expose
    @SerializedName("program")
    private EnrollmentStatus program;

    public EnrollmentStatus getProgram()
    {
        return program;
    }
}
