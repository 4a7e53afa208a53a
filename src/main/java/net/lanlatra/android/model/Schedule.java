/*
 * Holds one ScheduleSettings per ThermostatMode in a map, and converts the set to and from a JSON
 * object keyed by the mode names HEAT and COOL. The JSON constructor builds both entries from the
 * nested objects under those keys. toJson writes back only the modes present, so a Schedule made
 * with the empty constructor and filled through putScheduleSettings serializes just what was put.
 */
package net.lanlatra.android.model;

import static net.lanlatra.android.model.ThermostatMode.COOL;
import static net.lanlatra.android.model.ThermostatMode.HEAT;

import java.util.HashMap;
import java.util.Map;

import net.lanlatra.android.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class Schedule {

    private static final String LOG_TAG = Schedule.class.getSimpleName();

    /**
     * At most one entry per mode; putScheduleSettings replaces any earlier entry for the same
     * mode.
     */
    private Map<ThermostatMode, ScheduleSettings> schedules = new HashMap<ThermostatMode, ScheduleSettings>();

    public Schedule() {}

    public Schedule(JSONObject json) {
        schedules.put(HEAT, new ScheduleSettings(HEAT, json.optJSONObject(HEAT.name())));
        schedules.put(COOL, new ScheduleSettings(COOL, json.optJSONObject(COOL.name())));
    }

    public ScheduleSettings getScheduleSettings(ThermostatMode mode) {
        return schedules.get(mode);
    }

    public void putScheduleSettings(ThermostatMode mode, ScheduleSettings scheduleSettings) {
        schedules.put(mode, scheduleSettings);
    }

    /**
     * Needs a COOL entry: on a map without one, get returns null and the call throws
     * NullPointerException.
     */
    public Double getAwayCoolSetpoint() {
        return schedules.get(COOL).getAwaySetpoint();
    }

    public void setAwayCoolSetpoint(Double setpoint) {
        schedules.get(COOL).setAwaySetpoint(setpoint);
    }

    /**
     * Same precondition as the cool accessors, for the HEAT entry.
     */
    public Double getAwayHeatSetpoint() {
        return schedules.get(HEAT).getAwaySetpoint();
    }

    public void setAwayHeatSetpoint(Double setpoint) {
        schedules.get(HEAT).setAwaySetpoint(setpoint);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // A mode with no entry is left out of the output rather than written as null.
            if (this.getScheduleSettings(HEAT) != null) {
                json.put(HEAT.name(), this.getScheduleSettings(HEAT).toJson());
            }
            if (this.getScheduleSettings(COOL) != null) {
                json.put(COOL.name(), this.getScheduleSettings(COOL).toJson());
            }
        } catch (JSONException e) {
            AppLog.error(LOG_TAG, "error converting schedule to json", e);
        }
        return json;
    }

    @Override
    public String toString() {
        return "Schedule [HEAT: " + schedules.get(HEAT) + ", COOL: "
            + schedules.get(COOL) + "]";
    }

}
