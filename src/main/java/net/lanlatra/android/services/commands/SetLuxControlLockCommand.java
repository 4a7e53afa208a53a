/*
 * Applies a key-lock level to one thermostat: execute records it on the session's copy when that
 * thermostat is known there, then calls updateDevice for the same id, while change writes the
 * level into the cloud-side Thermostat model as a number.
 */
package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.schedule.Thermostat;

import net.lanlatra.android.model.LuxControlLock;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;

/**
 * Sets how far a thermostat's own keys are locked.
 */
public class SetLuxControlLockCommand extends AppCommand {
    private final String id;
    private final LuxControlLock lock;

    public SetLuxControlLockCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock, String id, LuxControlLock lock) {
        super(session, api, context, dataLock);
        this.id = id;
        this.lock = lock;
    }

    @Override
    protected void execute() throws AuthException, ConnectionException {
        if (local(id) != null) {
            local(id).setLock(lock);
        }
        updateDevice(id);
    }

    @Override
    protected void change(Thermostat device) {
        // The cloud receives the enum's position, so reordering LuxControlLock's constants changes
        // the number sent for every level.
        device.setLock(lock.ordinal());
    }
}
