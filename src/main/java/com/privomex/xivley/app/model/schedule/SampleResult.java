/*
 * Gson model of RunSegment samples and a total runtime string, plus a note set locally.
 */
package com.privomex.xivley.app.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.app.model.base.BaseModel;

import java.io.Serializable;
import java.util.List;

public class SampleResult extends BaseModel implements Serializable
{
    @Expose
    @SerializedName("sample")
    private List<RunSegment> samples;

    /**
     * The no-argument constructor runs this initializer, so a response without "totalruntime"
     * still reports "00:00:00".
     */
    @Expose
    @SerializedName("totalruntime")
    private String totalRuntime = "00:00:00";

    /**
     * Carries no Gson annotations; it starts empty and changes only through setNote.
     */
    private String note = "";

    public SampleResult() {}

    public String getTotalRuntime()
    {
        return totalRuntime;
    }

    public List<RunSegment> getSamples()
    {
        return samples;
    }

    public String getNote()
    {
        return note;
    }

    public void setNote(String note)
    {
        this.note = note;
    }
}
