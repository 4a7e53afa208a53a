/*
 * Thermostat event callbacks that are all default no-ops, so an implementer overrides only the
 * events it handles; onRangeChanged delivers the cool and heat values together.
 */
package com.privomex.xivley.callback;

public interface ThermostatListener {

    default void onRefresh() {}

    default void onRangeChanged(int cool, int heat) {}

    default void onHumidityChanged(int humi) {}

    default void onTemperatureChanged(int temp) {}

    default void onFanSpeedChanged(int fanSpeed) {}

    default void onSetPointChanged(int sp) {}

    default void onModeChanged(int mode) {}
}
