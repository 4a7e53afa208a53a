/*
 * Read-only JSON model of one segment's run: Gson fills the air temperature, run time text and
 * running flag from their lowercase keys, and the class offers getters only.
 */
package com.privomex.xivley.app.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.app.model.base.BaseModel;

import java.io.Serializable;

/**
 * Model that represents run data for a segment.
 */
public class RunSegment extends BaseModel implements Serializable {

	@Expose
	@SerializedName("airtemp")
	private int airTemp;

	@Expose
	@SerializedName("runtime")
	private String runTime;

	@Expose
	@SerializedName("runmode")
	private boolean running;

	public boolean isRunning() {
		return running;
	}

	public int getAirTemp() {
		return airTemp;
	}

	public String getRunTime() {
		return runTime;
	}

}
