/*
 * Checks conversion between stored Fahrenheit and the shown unit, with rounding to whole degrees
 * and Celsius kept in half degrees.
 */
package com.privomex.xivley.util2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Temperatures are stored in Fahrenheit and shown in the device's unit (0 Celsius, 1 Fahrenheit). */
public class TemperatureConverterTest {

    @Test
    public void storedFahrenheitIsShownInWholeDegreesOfTheUnit() {
        // (71.6 − 32) × 5 / 9 = 22.0 in Celsius; in Fahrenheit 71.6 rounds to 72.
        assertEquals(22, TemperatureConverter.roundForUnit(71.6, 0));
        assertEquals(72, TemperatureConverter.roundForUnit(71.6, 1));
    }

    @Test
    public void valueSetInTheUnitIsStoredInFahrenheit() {
        assertEquals(71.6, TemperatureConverter.toUnitValue(22, 0), 1e-9);
        assertEquals(72.0, TemperatureConverter.toUnitValue(72, 1), 1e-9);
    }

    @Test
    public void celsiusGoesInHalfDegreesAndBackToFahrenheit() {
        // (65 − 32) × 5 / 9 ≈ 18.33, and its nearest half degree is 18.5; back again, 18.5 × 9 / 5
        // + 32 = 65.3.
        assertEquals(18.5, TemperatureConverter.toCelsius(65), 1e-9);
        assertEquals(65.3, TemperatureConverter.toFahrenheit(18.5), 1e-9);
    }

    @Test
    public void temperatureTextIsReadAsAStoredValue() {
        assertEquals(22, TemperatureConverter.parseTemperatureString("71.6", 0));
        assertEquals(72, TemperatureConverter.parseTemperatureString("71.6", 1));
    }
}
