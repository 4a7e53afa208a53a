package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;

import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;
import net.lanlatra.android.model.ThermostatMode;
import net.lanlatra.android.services.ConnectionException;

/**
 * Sets the system modes a thermostat offers.
 * The program's cloud has no such setting, so the command fails as the server would.
 */
public class SetAllowedModesCommand extends AppCommand {

    public SetAllowedModesCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock, String id, List<ThermostatMode> modes) {
        // Takes only the data lock; the id and modes are not kept.
        super(session, api, context, dataLock);
    }

    @Override
    protected void execute() throws ConnectionException {
        // The same code await gives for a server failure, so AppCommand only logs it.
        throw new ConnectionException("INTERNAL_SERVER_ERROR");
    }
}
