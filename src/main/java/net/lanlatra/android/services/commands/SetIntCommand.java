package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;
import net.lanlatra.android.services.ConnectionException;

/**
 * Sets a thermostat's numeric setting.
 * The program's cloud has no such setting, so the command fails as the server would.
 */
public class SetIntCommand extends AppCommand {

    /**
     * id and value are not kept; nothing is done with them.
     */
    public SetIntCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock, String id, int value) {
        super(session, api, context, dataLock);
    }

    @Override
    protected void execute() throws ConnectionException {
        // Thrown on every run, before anything changes on the phone or in the cloud.
        throw new ConnectionException("INTERNAL_SERVER_ERROR");
    }
}
