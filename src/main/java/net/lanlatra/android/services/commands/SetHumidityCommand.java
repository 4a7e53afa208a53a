/*
 * Changes only the cloud device, leaving the session untouched. updateDevice reads the device,
 * change sets the humidity mode and, if given, the setpoint, and the device is written back before
 * a refresh broadcast. Holds only the data write lock.
 */
package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.schedule.Thermostat;

import net.lanlatra.android.model.HumidityMode;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;

/**
 * Sets a thermostat's humidity mode and, when given, its humidity setpoint.
 */
public class SetHumidityCommand extends AppCommand {
    private final String id;
    private final Integer setpoint;
    private final HumidityMode mode;

    public SetHumidityCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock, String id, Integer setpoint, HumidityMode mode) {
        super(session, api, context, dataLock);
        this.id = id;
        this.setpoint = setpoint;
        this.mode = mode;
    }

    @Override
    protected void execute() throws AuthException, ConnectionException {
        updateDevice(id);
    }

    @Override
    protected void change(Thermostat device) {
        // The mode is sent as its enum ordinal, so reordering HumidityMode constants changes the
        // value the cloud receives.
        device.setHumidityMode(mode.ordinal());
        // A null setpoint leaves the cloud's stored value as it was read.
        if (setpoint != null) {
            device.setHumiditySetpoint(setpoint);
        }
    }
}
