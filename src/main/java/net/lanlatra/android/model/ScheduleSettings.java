/*
 * Models one thermostat mode's weekly program as, for each Day, a flat list alternating a start
 * time in minutes from midnight (Integer, even index) with a temperature (Double, odd index), so
 * period p has its time at 2p and its temp at 2p+1. Lists come from JSON, from another instance,
 * or from built-in defaults per ScheduleType, and the other methods go through getTime, setTime,
 * getTemp and setTemp. A day whose DAY and EVENING start together counts as a home day, which
 * changes how temps are applied. toJson writes the shape the JSON constructor reads.
 */
package net.lanlatra.android.model;

import static net.lanlatra.android.model.Day.FRIDAY;
import static net.lanlatra.android.model.Day.MONDAY;
import static net.lanlatra.android.model.Day.SATURDAY;
import static net.lanlatra.android.model.Day.SUNDAY;
import static net.lanlatra.android.model.Period.DAY;
import static net.lanlatra.android.model.Period.EVENING;
import static net.lanlatra.android.model.Period.MORNING;
import static net.lanlatra.android.model.Period.NIGHT;
import static net.lanlatra.android.model.ThermostatMode.COOL;
import static net.lanlatra.android.model.ThermostatMode.HEAT;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lanlatra.android.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleSettings {

    private static final String LOG_TAG = ScheduleSettings.class.getSimpleName();

    /**
     * Per-day lists of alternating time and temp entries; isSupported checks for exactly 8
     * entries, and the indexed accessors assume that length.
     */
    private Map<Day, List<Object>> schedule;
    private ThermostatMode mode;
    private Double awaySetpoint;
    private ScheduleType type;
    private boolean supportsVariableNumberOfPeriods;

    public ScheduleSettings(ThermostatMode mode, JSONObject json) {
        this.mode = mode;

        // May be NaN, since optDouble returns NaN for a missing awayTemp key; toJson leaves a NaN
        // value out.
        this.awaySetpoint = json.optDouble("awayTemp");

        this.schedule = new HashMap<Day, List<Object>>();

        for (Day day : Day.values()) {
            // The schedule object is keyed by each day's id as a string, so an id of 1 is looked
            // up under "1".
            JSONArray jsonPeriods = json.optJSONObject("schedule").optJSONArray(Integer.toString(day.getId()));
            List<Object> periods = new ArrayList<Object>();
            for (int i = 0; i < jsonPeriods.length(); i++) {
                // Even positions are times and odd positions temps, keeping the Integer/Double
                // pattern that the casts in getTime and getTemp rely on; optInt truncates a
                // fractional time.
                if (i % 2 == 0) {
                    periods.add(jsonPeriods.optInt(i));
                } else {
                    periods.add(jsonPeriods.optDouble(i));
                }
            }
            this.schedule.put(day, periods);
        }

        // A missing type reads as 0 through optInt and so becomes WEEKDAY_WEEKEND; an id with no
        // constant gives null.
        this.type = ScheduleType.valueOf(json.optInt("type"));

        this.supportsVariableNumberOfPeriods = json.optBoolean("supportsVariableNumberOfPeriods");
    }

    /**
     * Rebuilds each day's list, so setTime or setTemp on the new instance leaves the source's
     * lists unchanged; the elements are immutable boxed numbers and can be shared.
     */
    public ScheduleSettings(ThermostatMode mode, ScheduleSettings scheduleSettings) {
        this.mode = mode;

        this.awaySetpoint = scheduleSettings.awaySetpoint;

        this.schedule = new HashMap<Day, List<Object>>();
        for (Map.Entry<Day, List<Object>> entry : scheduleSettings.schedule.entrySet()) {
            List<Object> periodsCopy = new ArrayList<Object>();
            for (Object o : entry.getValue()) {
                periodsCopy.add(o);
            }
            this.schedule.put(entry.getKey(), periodsCopy);
        }

        this.type = scheduleSettings.type;

        this.supportsVariableNumberOfPeriods = scheduleSettings.supportsVariableNumberOfPeriods;
    }

    public ScheduleSettings(ThermostatMode mode, ScheduleType type) {
        this.mode = mode;

        // Heat defaults alternate 70 and 62; cool uses 78 for morning and evening, 85 by day and
        // 82 at night; away is 62 for heat and 85 otherwise.
        boolean heat = (mode == HEAT);

        this.awaySetpoint = (heat) ? 62.0d : 85.0d;

        this.type = type;

        this.schedule = new HashMap<Day, List<Object>>();

        List<Object> periods;

        switch (this.type) {
            case WEEKDAY_WEEKEND:
            case WEEKDAY_SATURDAY_SUNDAY:
                // Walks day ids from MONDAY to FRIDAY, so those ids must be consecutive for every
                // weekday to get a list.
                for (int day = Day.MONDAY.getId(); day <= Day.FRIDAY.getId(); day++) {
                    periods = new ArrayList<Object>();
                    periods.add(Period.MORNING.getDefaultTime());
                    periods.add((heat) ? 70d : 78d);
                    periods.add(Period.DAY.getDefaultTime());
                    periods.add((heat) ? 62d : 85d);
                    periods.add(Period.EVENING.getDefaultTime());
                    periods.add((heat) ? 70d : 78d);
                    periods.add(Period.NIGHT.getDefaultTime());
                    periods.add((heat) ? 62d : 82d);
                    schedule.put(Day.valueOf(day), periods);
                }
                // Weekend days get MORNING followed by three entries at the NIGHT default time, so
                // DAY, EVENING and NIGHT share one start and isHome reports these days as home
                // days.
                for (int day = Day.SATURDAY.getId(); day <= Day.SUNDAY.getId(); day++) {
                    periods = new ArrayList<Object>();
                    periods.add(Period.MORNING.getDefaultTime());
                    periods.add((heat) ? 70d : 78d);
                    periods.add(Period.NIGHT.getDefaultTime());
                    periods.add((heat) ? 62d : 82d);
                    periods.add(Period.NIGHT.getDefaultTime());
                    periods.add((heat) ? 62d : 82d);
                    periods.add(Period.NIGHT.getDefaultTime());
                    periods.add((heat) ? 62d : 82d);
                    schedule.put(Day.valueOf(day), periods);
                }
                break;
            // Both types give all seven days the same four-period weekday pattern.
            case SEVEN_DAY:
            case ADVANCED:
                for (Day day : Day.values()) {
                    periods = new ArrayList<Object>();
                    periods.add(Period.MORNING.getDefaultTime());
                    periods.add((heat) ? 70d : 78d);
                    periods.add(Period.DAY.getDefaultTime());
                    periods.add((heat) ? 62d : 85d);
                    periods.add(Period.EVENING.getDefaultTime());
                    periods.add((heat) ? 70d : 78d);
                    periods.add(Period.NIGHT.getDefaultTime());
                    periods.add((heat) ? 62d : 82d);
                    schedule.put(day, periods);
                }
                break;
        }
    }

    /**
     * Compares start times only, never temps, and always returns false for ADVANCED.
     */
    public boolean isHome(Day day) {
        // a day without a separate DAY period counts as a home day
        return this.type != ScheduleType.ADVANCED &&
                this.getTime(day, Period.DAY) == this.getTime(day, Period.EVENING);
    }

    /**
     * Needs a list for every Day; returns false at the first day whose list does not hold exactly
     * 8 entries.
     */
    public boolean isSupported() {
        boolean isSupported = true;

        for (Day day : Day.values()) {
            // Require 4 periods
            if (schedule.get(day).size() != 8) {
                isSupported = false;
                break;
            }
        }

        return isSupported;
    }

    /**
     * Copies four start times, indexed by Period id, onto a day range picked by scheduleType and
     * index. WEEKDAY_WEEKEND maps index 0 to MONDAY..FRIDAY and any other to SATURDAY..SUNDAY;
     * WEEKDAY_SATURDAY_SUNDAY maps 0, 1 and any other to weekdays, Saturday and Sunday; SEVEN_DAY
     * covers the whole week. Temps are not touched.
     */
    public void saveTimes(List<Integer> dialogTimes, ScheduleType scheduleType, int index) {
        Day dayFrom, dayTo;

        switch (scheduleType) {
            case WEEKDAY_WEEKEND:
                if (index == 0) {
                    dayFrom = MONDAY;
                    dayTo = FRIDAY;
                } else {
                    dayFrom = SATURDAY;
                    dayTo = SUNDAY;
                }
                break;
            case WEEKDAY_SATURDAY_SUNDAY:
                if (index == 0) {
                    dayFrom = MONDAY;
                    dayTo = FRIDAY;
                } else if (index == 1) {
                    dayFrom = SATURDAY;
                    dayTo = SATURDAY;
                } else {
                    dayFrom = SUNDAY;
                    dayTo = SUNDAY;
                }
                break;
            case SEVEN_DAY:
                dayFrom = MONDAY;
                dayTo = SUNDAY;
                break;
            // Reached by ADVANCED, where index is taken as a single day id and must match a Day.
            default:
                dayFrom = Day.valueOf(index);
                dayTo = dayFrom;
        }

        // Relies on ascending consecutive day ids from dayFrom to dayTo.
        for (int id = dayFrom.getId(); id <= dayTo.getId(); id++) {
            setTime(dialogTimes.get(MORNING.getId()), Day.valueOf(id), MORNING);
            setTime(dialogTimes.get(DAY.getId()), Day.valueOf(id), DAY);
            setTime(dialogTimes.get(EVENING.getId()), Day.valueOf(id), EVENING);
            setTime(dialogTimes.get(NIGHT.getId()), Day.valueOf(id), NIGHT);
        }
    }

    /**
     * temps is indexed by Period id, with index 4 holding the away setpoint, so it needs at least
     * five entries.
     */
    public void setTemps(double[] temps) {
        for (Day day : Day.values()) {
            // On a day whose DAY and EVENING start together, only MORNING keeps its own temp and
            // the rest take the night value. E.g. with morning 70 and night 62, such a day gets 70
            // then 62 for DAY, EVENING and NIGHT, ignoring the given day and evening temps.
            if (this.getTime(day, DAY) == this.getTime(day, EVENING)) {
                this.setTemp(temps[MORNING.getId()], day, MORNING);
                this.setTemp(temps[NIGHT.getId()], day, DAY);
                this.setTemp(temps[NIGHT.getId()], day, EVENING);
                this.setTemp(temps[NIGHT.getId()], day, NIGHT);
            } else {
                this.setTemp(temps[MORNING.getId()], day, MORNING);
                this.setTemp(temps[DAY.getId()], day, DAY);
                this.setTemp(temps[EVENING.getId()], day, EVENING);
                this.setTemp(temps[NIGHT.getId()], day, NIGHT);
            }
        }
        this.awaySetpoint = temps[4];
    }

    /**
     * Applies the deadband rule to every day and period and to the away temp, each measured
     * against the matching temp of newScheduleSettings; a null argument changes nothing. Both
     * objects need full lists for every Day.
     */
    public void adjustTempsForDeadband(ScheduleSettings newScheduleSettings, double currentDeadband) {
        if (newScheduleSettings != null) {
            for (Day day : Day.values()) {
                for (Period period : Period.values()) {
                    this.adjustTempForDeadband(day, period, newScheduleSettings.getTemp(day, period), currentDeadband);
                }
            }
            this.adjustAwayTempForDeadband(newScheduleSettings.getAwaySetpoint(), currentDeadband);
        }
    }

    /**
     * Period p's start time lives at index 2p, so a period with id 2 reads index 4; the cast needs
     * an Integer in that slot.
     */
    public int getTime(Day day, Period period) {
        return (Integer) schedule.get(day).get(period.getId() * 2);
    }

    public void setTime(int minutesFromMidnight, Day day, Period period) {
        schedule.get(day).set(period.getId() * 2, minutesFromMidnight);
    }

    /**
     * Temps sit one slot after their time, at 2p+1; the cast needs a Double there, which setTemp
     * keeps by autoboxing its double.
     */
    public double getTemp(Day day, Period period) {
        return (Double) schedule.get(day).get(period.getId() * 2 + 1);
    }

    public void setTemp(double temp, Day day, Period period) {
        schedule.get(day).set(period.getId() * 2 + 1, temp);
    }

    /**
     * Replaces the temp only when an adjusted value comes back; null means it already keeps enough
     * distance from newSetpoint.
     */
    public void adjustTempForDeadband(Day day, Period period, double newSetpoint, double currentDeadband) {
        Double adjustedSetpoint = getAdjustedTempForDeadband(this.getTemp(day, period),
                newSetpoint,
                currentDeadband);

        if (adjustedSetpoint != null) {
            this.setTemp(adjustedSetpoint, day, period);
        }
    }

    /**
     * Returns true only when the away setpoint was moved; the away setpoint must be non-null, as
     * it is unboxed into a double.
     */
    public boolean adjustAwayTempForDeadband(double newSetpoint, double currentDeadband) {
        boolean tempAdjusted = false;
        Double adjustedSetpoint = getAdjustedTempForDeadband(this.getAwaySetpoint(),
                newSetpoint,
                currentDeadband);

        if (adjustedSetpoint != null) {
            this.setAwaySetpoint(adjustedSetpoint);
            tempAdjusted = true;
        }

        return tempAdjusted;
    }

    /**
     * Returns null when currentValue already keeps deadband distance from newSetpoint, else the
     * nearest value that does. Heat must stay at or below newSetpoint minus deadband: with 75 and
     * 3, 74 becomes 72 and 70 stays. Cool must stay at or above newSetpoint plus deadband: with 70
     * and 3, 72 becomes 73. A mode that is neither HEAT nor COOL always returns null.
     */
    private Double getAdjustedTempForDeadband(double currentValue, double newSetpoint, double deadband) {
        Double result = null;

        if (mode == HEAT) {
            // heating deadband
            double deadbandSetpoint = newSetpoint - deadband;
            if (currentValue > deadbandSetpoint) {
                // update the setting to be a legal temp
                AppLog.debug(LOG_TAG, "Decreasing the temp from " + currentValue + " to " + deadbandSetpoint +
                        " to avoid deadband violation");
                result = deadbandSetpoint;
            }
        } else if (mode == COOL) {
            // cooling deadband
            double deadbandSetpoint = newSetpoint + deadband;
            if (currentValue < deadbandSetpoint) {
                // update the setting to be a legal temp
                AppLog.debug(LOG_TAG, "Increasing the temp from " + currentValue + " to " + deadbandSetpoint +
                        " to avoid deadband violation");
                result = deadbandSetpoint;
            }
        }

        return result;
    }

    public Double getAwaySetpoint() {
        return awaySetpoint;
    }

    public void setAwaySetpoint(Double awaySetpoint) {
        this.awaySetpoint = awaySetpoint;
    }

    public ScheduleType getType() {
        return type;
    }

    public void setType(ScheduleType type) {
        this.type = type;
    }

    public boolean supportsVariableNumberOfPeriods() {
        return supportsVariableNumberOfPeriods;
    }

    public void setSupportsVariableNumberOfPeriods(boolean supportsVariableNumberOfPeriods) {
        this.supportsVariableNumberOfPeriods = supportsVariableNumberOfPeriods;
    }

    /**
     * Depends only on the calendar, so it is static; Day maps the Calendar DAY_OF_WEEK value.
     */
    public static Day getCurrentPeriodDay(Calendar c) {
        return Day.fromCalendarDayOfWeek(c.get(Calendar.DAY_OF_WEEK));
    }

    /**
     * Picks the latest period whose start is not after now, testing NIGHT first and working back.
     * E.g. at 07:30 (450 minutes) with starts 360, 480, 1080 and 1320, the first three tests fail
     * and 450 >= 360 gives MORNING. Ties go to the later period, so on a home day the shared start
     * time yields NIGHT.
     */
    public Period getCurrentPeriod(Calendar c) {
        Period period;

        // Seconds are dropped, so 07:29:59 counts as 449 minutes.
        int minutes = (c.get(Calendar.HOUR_OF_DAY) * 60) + c.get(Calendar.MINUTE);
        Day day = ScheduleSettings.getCurrentPeriodDay(c);

        if (minutes >= this.getTime(day, NIGHT)) {
            period = NIGHT;
        } else if (minutes >= this.getTime(day, EVENING)) {
            period = EVENING;
        } else if (minutes >= this.getTime(day, DAY)) {
            period = DAY;
        } else if (minutes >= this.getTime(day, MORNING)) {
            period = MORNING;
        } else {
            // earlier than the first period of the day, use NIGHT as default
            AppLog.warn(LOG_TAG, "cant find period, using NIGHT");
            period = NIGHT;
        }

        return period;
    }

    /**
     * Describes the change without applying it. Every value is built by string concatenation, so a
     * null type or mode shows as "null". The mode argument is reported as given and need not match
     * this object's mode.
     */
    public Map<String, String> getProposedScheduleChange(double newSetpoint, Calendar c, ThermostatMode mode) {
        Map<String, String> scheduleChange = new HashMap<String, String>();
        Day currentPeriodDay = getCurrentPeriodDay(c);
        Period currentPeriod = getCurrentPeriod(c);
        // The temp currently scheduled for the period that contains c.
        double oldSetpoint = this.getTemp(currentPeriodDay, currentPeriod);

        scheduleChange.put("currentDay", "" + currentPeriodDay);
        scheduleChange.put("currentPeriod", "" + currentPeriod);
        scheduleChange.put("scheduleType", "" + this.type);
        scheduleChange.put("newSetpoint", "" + newSetpoint);
        scheduleChange.put("oldSetpoint", "" + oldSetpoint);
        scheduleChange.put("mode", "" + mode);

        return scheduleChange;
    }

    /**
     * ADVANCED changes only the current day and period; the other types change the current period
     * on every day.
     */
    public void setCurrentSetpoint(double newSetpoint, Calendar c) {
        Day currentPeriodDay = getCurrentPeriodDay(c);
        Period currentPeriod = getCurrentPeriod(c);

        AppLog.debug(LOG_TAG, "updating current day: " + currentPeriodDay +
                " current period: " + currentPeriod + " type: " + this.type);

        switch (this.type) {
            case ADVANCED:
                this.setTemp(newSetpoint, currentPeriodDay, currentPeriod);
                break;
            case WEEKDAY_SATURDAY_SUNDAY:
            case WEEKDAY_WEEKEND:
            case SEVEN_DAY:
                for (Day d : Day.values()) {
                    // Home days take the change only when the current period is NIGHT, which then
                    // also writes DAY and EVENING, or MORNING; during DAY or EVENING they keep
                    // their temps.
                    if (this.isHome(d)) {
                        AppLog.debug(LOG_TAG, d + " " + this.getTime(d, DAY) + " " +
                                this.getTime(d, EVENING) + " " +
                                this.getTime(d, NIGHT));

                        if (currentPeriod == NIGHT) {
                            this.setTemp(newSetpoint, d, DAY);
                            this.setTemp(newSetpoint, d, EVENING);
                            this.setTemp(newSetpoint, d, NIGHT);
                        } else if (currentPeriod == MORNING) {
                            this.setTemp(newSetpoint, d, MORNING);
                        }
                    } else {
                        this.setTemp(newSetpoint, d, currentPeriod);
                    }
                }
                break;
        }
    }

    /**
     * Returns the lower-cased period label, prefixed with the day label for ADVANCED, whose temps
     * are set per day.
     */
    public String getCurrentSchedulePeriodString(Calendar now) {
        ScheduleType type = this.getType();
        Day currentDay = ScheduleSettings.getCurrentPeriodDay(now);
        Period currentPeriod = this.getCurrentPeriod(now);
        String periodLabel = currentPeriod.getLabel().toLowerCase();

        switch(type) {
            case ADVANCED:
                periodLabel = currentDay.getLabel() + " " + periodLabel;
                break;
            case WEEKDAY_SATURDAY_SUNDAY:
            case WEEKDAY_WEEKEND:
            case SEVEN_DAY:
                break;
            default:
                periodLabel = "";
                break;
        }

        return periodLabel;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            // away temp
            if (this.awaySetpoint == null || !this.awaySetpoint.isNaN()) {
                json.put("awayTemp", this.awaySetpoint);
            }

            // schedule
            JSONObject jsonDays = new JSONObject();
            for (Day day : Day.values()) {
                JSONArray jsonPeriods = new JSONArray();
                // Written in list order, so times and temps keep the alternating positions the
                // JSON constructor reads back.
                for (Object period : this.schedule.get(day))  {
                    jsonPeriods.put(period);
                }
                jsonDays.put(Integer.toString(day.getId()), jsonPeriods);
            }
            json.put("schedule", jsonDays);

            // type
            json.put("type", this.type.getId());

            // supportsVariableNumberOfPeriods
            json.put("supportsVariableNumberOfPeriods", supportsVariableNumberOfPeriods);

        } catch (JSONException e) {
            // On failure the partly built object is still returned.
            AppLog.error(LOG_TAG, "error converting schedule settings to json", e);
        }

        return json;
    }

    @Override
    public String toString() {
        return "ScheduleSettings [Schedule: " + this.schedule +
            ", awayTemp: " + this.awaySetpoint +
            ", type: " + this.type +
            ", variablePeriods: " + this.supportsVariableNumberOfPeriods + "]";
    }

}
