/*
 * Sets the fan mode on the session's thermostat, then reads, changes and writes back the cloud
 * device through updateDevice, which ends with a refresh broadcast.
 */
package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.schedule.Thermostat;

import net.lanlatra.android.model.FanMode;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;

/**
 * Sets a thermostat's fan mode, on the phone and in the cloud.
 */
public class SetFanModeCommand extends AppCommand {
    private final String id;
    private final FanMode mode;

    public SetFanModeCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock, ReentrantReadWriteLock settingsLock, String id, FanMode mode) {
        super(session, api, context, dataLock, settingsLock);
        this.id = id;
        this.mode = mode;
    }

    @Override
    protected void execute() throws AuthException, ConnectionException {
        // A missing session or thermostat skips the local change, but the cloud is still changed;
        // if the cloud write fails, the local change stays.
        if (local(id) != null) {
            local(id).setFanMode(mode);
        }
        updateDevice(id);
    }

    @Override
    protected void change(Thermostat device) {
        // The cloud field takes FanMode's getId value.
        device.setFanMode(mode.getId());
    }
}
