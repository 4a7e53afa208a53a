/*
 * Applies a system mode to one thermostat: execute sets it on the session's copy when that
 * thermostat is known there and then calls updateDevice for the id, while change writes the mode's
 * id into the cloud-side Thermostat model.
 */
package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.schedule.Thermostat;

import net.lanlatra.android.model.ThermostatMode;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;

/**
 * Sets a thermostat's system mode, on the phone and in the cloud.
 */
public class SetModeCommand extends AppCommand {
    private final String tstatId;
    private final ThermostatMode mode;

    public SetModeCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock, ReentrantReadWriteLock settingsLock, String tstatId, ThermostatMode mode) {
        super(session, api, context, dataLock, settingsLock);
        this.tstatId = tstatId;
        this.mode = mode;
    }

    @Override
    protected void execute() throws AuthException, ConnectionException {
        // An id the session does not hold skips the phone-side update, but updateDevice still
        // runs.
        if (local(tstatId) != null) {
            local(tstatId).setThermostatMode(mode);
        }
        updateDevice(tstatId);
    }

    @Override
    protected void change(Thermostat device) {
        // The mode's own id is sent, not its position in the enum.
        device.setSystemMode(mode.getId());
    }
}
