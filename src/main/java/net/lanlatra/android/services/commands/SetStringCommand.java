/*
 * Renames one thermostat: execute sets the name on the session's copy when that thermostat is
 * known there, then calls updateDevice for the id, while change puts the same name into the
 * cloud-side Thermostat model.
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
 * Renames a thermostat, on the phone and in the cloud.
 */
public class SetStringCommand extends AppCommand {
    private final String id;
    private final String name;

    public SetStringCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock, ReentrantReadWriteLock settingsLock, String id, String name) {
        super(session, api, context, dataLock, settingsLock);
        this.id = id;
        this.name = name;
    }

    @Override
    protected void execute() throws AuthException, ConnectionException {
        // The null check only skips an id missing from the session; updateDevice runs either way.
        if (local(id) != null) {
            local(id).setName(name);
        }
        updateDevice(id);
    }

    @Override
    protected void change(Thermostat device) {
        device.setName(name);
    }
}
