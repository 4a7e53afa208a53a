package com.privomex.xivley.util2;

/**
 * Converts between the Fahrenheit values the cloud and the devices store and the unit the user
 * reads. A unit (the device's tempFormat) of 0 shows Celsius, any other value Fahrenheit.
 */
public class TemperatureConverter {

    private static final int CELSIUS = 0;

    /**
     * Fahrenheit to Celsius, to the nearest half degree, the step Celsius is shown in.
     */
    public static double toCelsius(double fahrenheit) {
        // For example, 73 °F is 22.78 °C; doubled it is 45.56, rounded 46, halved 23.0.
        return Math.round((fahrenheit - 32) * 5 / 9 * 2) / 2.0;
    }

    /**
     * Celsius to Fahrenheit, to one decimal.
     */
    public static double toFahrenheit(double celsius) {
        // For example, 22 °C gives 71.6 °F, rounded to tenths.
        return Math.round((celsius * 9 / 5 + 32) * 10) / 10.0;
    }

    /**
     * A stored Fahrenheit value as the whole degrees shown in the given unit; for example 71.6
     * gives 22 in Celsius and 72 in Fahrenheit.
     */
    public static int roundForUnit(double fahrenheit, Integer unit) {
        return (int) Math.round(isCelsius(unit) ? (fahrenheit - 32) * 5 / 9 : fahrenheit);
    }

    /**
     * A value the user set in the given unit as the Fahrenheit value to store; Fahrenheit values
     * pass through unchanged.
     */
    public static double toUnitValue(int value, Integer unit) {
        return isCelsius(unit) ? toFahrenheit(value) : value;
    }

    /**
     * Like roundForUnit, for a stored Fahrenheit value given as text, e.g. "71.6".
     */
    public static int parseTemperatureString(String fahrenheit, Integer unit) {
        return roundForUnit(Double.parseDouble(fahrenheit), unit);
    }

    private static boolean isCelsius(Integer unit) {
        // The null check runs first, so a null unit is Fahrenheit and is never unboxed.
        return unit != null && unit == CELSIUS;
    }
}
