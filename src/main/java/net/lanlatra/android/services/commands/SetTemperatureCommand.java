/*
 * Sets a target temperature: execute only calls updateDevice for the thermostat id, and change
 * writes the stored value into the cloud-side Thermostat model's desired temperature.
 */
package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.schedule.Thermostat;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;

/**
 * Sets the temperature a thermostat runs to.
 */
public class SetTemperatureCommand extends AppCommand {
    private final String id;
    private final double temperature;

    public SetTemperatureCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock, String id, double temperature) {
        super(session, api, context, dataLock);
        this.id = id;
        this.temperature = temperature;
    }

    @Override
    protected void execute() throws AuthException, ConnectionException {
        // execute itself changes nothing in the session; the new value reaches the model through
        // change.
        updateDevice(id);
    }

    @Override
    protected void change(Thermostat device) {
        // The value is written as given, with no rounding or range check here.
        device.setDesiredTemp(temperature);
    }
}
