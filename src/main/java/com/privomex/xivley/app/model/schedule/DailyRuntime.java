/*
 * Carries one device's runtime samples for one date, mapped to JSON by Gson through the lowercase
 * keys in the annotations; the constructor fixes the device id and date, which have no setters.
 */
package com.privomex.xivley.app.model.schedule;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.app.model.base.BaseModel;

import java.io.Serializable;
import java.util.List;

/**
 * Model that represents daily run data for segments.
 */
public class DailyRuntime extends BaseModel implements Serializable {

	@Expose
	@SerializedName("deviceid")
	private String deviceId;

	@Expose
	@SerializedName("currentdate")
	private String currentDate;

	@Expose
	@SerializedName("dailyruntime")
	private List<SampleResult> dailyRuntime;


	public DailyRuntime(String deviceId, String currentDate) {
		this.deviceId = deviceId;
		this.currentDate = currentDate;
    }

	public String getDeviceId() {
		return deviceId;
	}

	public String getCurrentDate() {
		return currentDate;
	}

	/**
	 * Null on an object built by the constructor until setDailyRuntime runs; the stored list
	 * itself is returned, so changes to it show in this model.
	 */
	public List<SampleResult> getDailyRuntime() {
		return dailyRuntime;
	}

	public void setDailyRuntime(List<SampleResult> dailyRuntime) {
		this.dailyRuntime = dailyRuntime;
	}
}
