/*
 * Gson instance creator returning one preset SimpleThermostat for every request, whatever the
 * type, so deserialization fills that existing object.
 */
package net.lanlatra.android.appwidget.model;

import com.google.gson.InstanceCreator;

import java.lang.reflect.Type;

class ThermostatInstanceCreator implements InstanceCreator<SimpleThermostat> {

    final SimpleThermostat thermostat;

    ThermostatInstanceCreator(SimpleThermostat thermostat) {
        this.thermostat = thermostat;
    }

    @Override
    public SimpleThermostat createInstance(Type type) {
        return thermostat;
    }

}
