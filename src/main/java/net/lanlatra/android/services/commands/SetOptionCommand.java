package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;
import net.lanlatra.android.services.ConnectionException;

/**
 * Turns a thermostat's SmartShift (early start to reach the next setpoint on time) on or off.
 * The program's cloud has no such setting, so the command fails as the server would.
 */
public class SetOptionCommand extends AppCommand {

    /**
     * id and on are not kept; nothing is done with them.
     */
    public SetOptionCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock, String id, boolean on) {
        super(session, api, context, dataLock);
    }

    @Override
    protected void execute() throws ConnectionException {
        // Thrown on every run, before anything changes on the phone or in the cloud.
        throw new ConnectionException("INTERNAL_SERVER_ERROR");
    }
}
