/*
 * Carries one weather snapshot read from JSON by Gson. It holds the current Fahrenheit
 * temperature, humidity, an icon number with day and night texts, a mobile link, a timestamp, and
 * the forecast high and low in both Celsius and Fahrenheit. Every value is a boxed type, so a key
 * absent from the JSON stays null instead of becoming 0. Callers must therefore null-check before
 * unboxing.
 */
package com.privomex.xivley.app.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.privomex.xivley.app.model.base.BaseModel;

import java.io.Serializable;

public class WeatherReport extends BaseModel implements Serializable {

    @Expose
    @SerializedName("tempF")
    private Integer temperatureF;
    @Expose
    @SerializedName("mobileLink")
    private String mobileLink;
    @Expose
    @SerializedName("icon")
    private Integer icon;
    @Expose
    @SerializedName("forecastHighC")
    private Integer forecastHighC;
    @Expose
    @SerializedName("forecastLowC")
    private Integer forecastLowC;
    @Expose
    @SerializedName("forecastHighF")
    private Integer forecastHighF;
    @Expose
    @SerializedName("forecastLowF")
    private Integer forecastLowF;
    @Expose
    @SerializedName("iconTextDay")
    private String iconTextDay;
    @Expose
    @SerializedName("iconTextNight")
    private String iconTextNight;
    @Expose
    @SerializedName("humidity")
    private Double humidity;
    /**
     * Kept as the raw JSON string; no parsing or time-zone handling happens here.
     */
    @Expose
    @SerializedName("timestamp")
    private String timestamp;

    public Double getHumidity() {
        return humidity;
    }

    public Integer getTemperatureF() {
        return temperatureF;
    }

    public String getMobileLink() {
        return mobileLink;
    }

    public Integer getIcon() {
        return icon;
    }

    /**
     * icon is the only field with a setter; every other field has only a getter.
     */
    public void setIcon(Integer icon) {
        this.icon = icon;
    }

    public Integer getForecastHighC() {
        return forecastHighC;
    }

    public Integer getForecastLowC() {
        return forecastLowC;
    }

    public Integer getForecastHighF() {
        return forecastHighF;
    }

    public Integer getForecastLowF() {
        return forecastLowF;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getIconTextDay() {
        return iconTextDay;
    }

    public String getIconTextNight() {
        return iconTextNight;
    }
}
