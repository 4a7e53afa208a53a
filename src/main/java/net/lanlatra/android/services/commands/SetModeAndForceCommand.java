package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;
import net.lanlatra.android.model.ThermostatMode;

/**
 * Sets a thermostat's system mode; the cloud takes every mode it is sent, so a forced change is
 * sent as any other.
 */
public class SetModeAndForceCommand extends SetModeCommand {

    /**
     * force and local are not used; the command behaves exactly as SetModeCommand for tstatId and
     * mode.
     */
    public SetModeAndForceCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock,
                                  ReentrantReadWriteLock settingsLock, boolean force, String tstatId, ThermostatMode mode, boolean local) {
        super(session, api, context, dataLock, settingsLock, tstatId, mode);
    }
}
