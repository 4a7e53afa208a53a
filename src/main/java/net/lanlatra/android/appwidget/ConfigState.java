package net.lanlatra.android.appwidget;

import java.util.Map;

import net.lanlatra.android.appwidget.model.SimpleThermostat;

/**
 * What ThermostatWidgetConfigure hands to its next instance across a configuration change.
 */
class ConfigState {
    /**
     * The running load, reattached by the next instance so its result reaches the new screen.
     */
    LoadThermostatsTask loader;
    Map<String, SimpleThermostat> thermostats;
    String selectedUuid;
    String selectedName;
    int intervalIndex;
}
