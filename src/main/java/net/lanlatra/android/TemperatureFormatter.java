package net.lanlatra.android;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Formats temperatures (held in Fahrenheit), dates and cost changes for display.
 */
public class TemperatureFormatter {

    /**
     * Splits a temperature into its whole part and its decimal digit. Fahrenheit shows whole
     * degrees and no decimal (null); metric is converted to Celsius in half degrees.
     */
    public static String[] splitTemperature(Double temp, boolean useMetric, boolean displayDecimal) {
        // No reading gives "--" with no decimal.
        if (temp == null) {
            return new String[] { "--", null };
        }
        if (!useMetric) {
            return new String[] { Long.toString(Math.round(temp)), null };
        }
        // Rounded to half degrees. For example, 69°F: 37 / 1.8 = 20.56, times 2 = 41.1, rounds to
        // 41, halved to 20.5.
        double celsius = Math.round((temp - 32) / 1.8 * 2) / 2.0;
        int whole = (int) celsius;
        // The int cast truncates toward zero, so -0.5 gives whole 0. The sign is added back to
        // show "-0" and "5" (31°F gives -0.5).
        String sign = (celsius < 0 && whole == 0) ? "-" : "";
        // The decimal digit can only be "0" or "5", since the value is in half degrees.
        return new String[] { sign + whole, displayDecimal ? Integer.toString((int) Math.round(Math.abs(celsius - whole) * 10)) : null };
    }

    /**
     * A temperature as the user reads it, for example "68\u00b0" or "20.5\u00b0" when metric.
     */
    public static String format(Double temp, boolean useMetric) {
        String[] parts = splitTemperature(temp, useMetric, true);
        // A decimal of "0" is dropped, so 20.0 shows as "20°".
        return parts[0] + (parts[1] == null || "0".equals(parts[1]) ? "" : "." + parts[1]) + "\u00b0";
    }

    /**
     * A setpoint change in degrees (Fahrenheit, or Celsius when metric) changes heating or cooling
     * costs by about 2 to 3 percent per Fahrenheit degree.
     */
    public static int getFromPercent(double costs, boolean useMetric) {
        // The low end of 2 percent per Fahrenheit degree, sign ignored. For example, 2°F gives 4.
        // In metric 1°C = 1.8°F, so 1°C gives 3.6, rounded to 4.
        return (int) Math.round(Math.abs(costs) * (useMetric ? 1.8 : 1) * 2);
    }

    public static int getToPercent(double costs, boolean useMetric) {
        // The high end of 3 percent: 2°F gives 6, and 1°C gives 5.4, rounded to 5.
        return (int) Math.round(Math.abs(costs) * (useMetric ? 1.8 : 1) * 3);
    }

    public static String formatCostChange(double costs, boolean useMetric) {
        // Whole changes show no decimal. Others show one digit, with Locale.US so the separator is
        // always ".". For example, 1.5 metric gives "+1.5°C", -2 gives "-2°F" and 0 gives "0°F".
        String degrees = (costs == Math.rint(costs)) ? Long.toString(Math.round(costs)) : String.format(Locale.US, "%.1f", costs);
        return (costs > 0 ? "+" : "") + degrees + "\u00b0" + (useMetric ? "C" : "F");
    }

    public static String formatDate(Date date, TimeZone tz) {
        // Date style follows the phone's locale. The zone is the caller's, so the day shown is the
        // one in that zone.
        DateFormat format = DateFormat.getDateInstance(DateFormat.MEDIUM);
        format.setTimeZone(tz);
        return format.format(date);
    }

    public static boolean isSameDay(Calendar a, Calendar b) {
        // Compares only year and day of year, so both calendars should be in the same zone.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * A setpoint (held in Fahrenheit) as the user reads it, for example "68°F" or "20.5°C".
     */
    public static String formatSetpoint(Double temp, boolean useFahrenheit) {
        String[] parts = splitTemperature(temp, !useFahrenheit, true);
        String decimal = (parts[1] == null || "0".equals(parts[1])) ? "" : "." + parts[1];
        return parts[0] + decimal + "\u00b0" + (useFahrenheit ? "F" : "C");
    }

    /**
     * A temperature held in Fahrenheit in Celsius for display, in half degrees.
     */
    public static double convertTemperature(double fahrenheit) {
        // Same rounding as splitTemperature: 69 gives 20.5.
        return Math.round((fahrenheit - 32) / 1.8 * 2) / 2.0;
    }

    /**
     * A temperature shown in Celsius back in Fahrenheit, as temperatures are held.
     */
    public static double toFahrenheit(double celsius) {
        // Not rounded, so a round trip can move a value: 69°F gives 20.5°C, which gives 68.9°F.
        return celsius * 1.8 + 32;
    }

    /** A change of temperature in Celsius degrees in Fahrenheit degrees (no 32 degree shift). */
    public static double toFahrenheitDelta(double celsius) {
        // A 1°C change is 1.8°F.
        return celsius * 1.8;
    }

    public static String formatTime(Date date, TimeZone tz) {
        DateFormat format = DateFormat.getTimeInstance(DateFormat.SHORT);
        format.setTimeZone(tz);
        return format.format(date);
    }

    public static String formatDateTime(Date date, TimeZone tz) {
        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);
        format.setTimeZone(tz);
        return format.format(date);
    }

    /**
     * A transition is due when it falls on the current day where the thermostat is.
     */
    public static boolean isDue(Date now, Date transition, TimeZone tz) {
        // Both calendars use tz, so the day ends at midnight in that zone, not the phone's.
        Calendar today = Calendar.getInstance(tz);
        today.setTime(now);
        Calendar day = Calendar.getInstance(tz);
        day.setTime(transition);
        return isSameDay(today, day);
    }
}
