/*
 * Lightweight view of a thermostat holding only the fields a widget draws, built either from a
 * server JSON object through Gson or from a full Thermostat model. The JSON path uses
 * ThermostatInstanceCreator so Gson writes into this object instead of a new one, and only @Expose
 * fields are read. Offline state is derived from the time since last connection, and names are
 * HTML-unescaped on each read.
 */
package net.lanlatra.android.appwidget.model;

import android.text.Html;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.model.ThermostatMode;
import net.lanlatra.android.model.deserializer.CustomNamingStrategy;

import org.json.JSONObject;

public class SimpleThermostat implements Comparable<SimpleThermostat> {

    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
     */
    private static final long CONNECTION_TIMEOUT = 60 * 60 * 1000;
    
    @Expose
    private String uuid;
    @Expose
    private String name;
    @Expose
    private long sinceLastConnectedMs;
    @Expose
    private Double ambientTemp;
    @Expose
    private ThermostatMode thermostatMode;
    @Expose
    private Double coolSetpoint;
    @Expose
    private Double heatSetpoint;

    public SimpleThermostat(JSONObject source) {
        // The instance creator hands this object to Gson, so parsing fills in its fields
        Gson gson = new GsonBuilder()
            .setFieldNamingStrategy(new CustomNamingStrategy())
            .excludeFieldsWithoutExposeAnnotation()
            .registerTypeAdapter(SimpleThermostat.class, new ThermostatInstanceCreator(this))
            .create();

        // The returned object is this instance, so the result is not kept; fields absent from the
        // JSON keep their defaults, such as null temperatures and a sinceLastConnectedMs of 0,
        // which counts as offline.
        gson.fromJson(source.toString(), SimpleThermostat.class);
    }

    public SimpleThermostat(Thermostat source) {
        uuid = source.getUUID();
        name = source.getName();
        sinceLastConnectedMs = source.getSinceLastConnected();
        ambientTemp = source.getAmbientTemp();
        thermostatMode = source.getThermostatMode();
        coolSetpoint = source.getCoolSetpoint();
        heatSetpoint = source.getHeatSetpoint();
    }

    public synchronized String getUUID() {
        return this.uuid;
    }

    public synchronized String getName() {
        // A null name reads as an empty string, so compareTo and the widget title never see null.
        return name != null ? Html.fromHtml(name).toString() : "";
    }

    public synchronized long getSinceLastConnected() {
        return sinceLastConnectedMs;
    }
    
    public synchronized boolean isOffline() {
        // Zero counts as never connected; for example 3,600,000 ms is still online, while
        // 3,600,001 ms or 0 is offline.
        return getSinceLastConnected() == 0 || getSinceLastConnected() > CONNECTION_TIMEOUT;
    }

    public synchronized Double getAmbientTemp() {
        return ambientTemp;
    }

    public synchronized ThermostatMode getThermostatMode() {
        return thermostatMode;
    }

    public synchronized Double getCoolSetpoint() {
        return coolSetpoint;
    }

    public synchronized Double getHeatSetpoint() {
        return heatSetpoint;
    }

    @Override
    public int compareTo(SimpleThermostat thermostat) {
        // Case-insensitive ordering by the unescaped name.
        return this.getName().toLowerCase().compareTo(thermostat.getName().toLowerCase());
    }

    @Override
    public String toString() {
        return "Simple thermostat [uuid: " + uuid + ", name: " + name +
                ", indoor temp: " + ambientTemp +
                "]";
    }

}
