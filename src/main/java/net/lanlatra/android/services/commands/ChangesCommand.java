/*
 * Collects ChangeOp objects through addChange, then, when run, reads the thermostat from the cloud
 * once, applies every collected change to that one copy and writes it back in a single update. It
 * runs under the data write lock and then the settings write lock. Changes must be added before
 * the command is run.
 */
package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.schedule.Thermostat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;

/**
 * Sends several changes of one thermostat's settings to the cloud at once.
 */
public class ChangesCommand extends AppCommand {

    private final String id;
    /**
     * The ops are applied in insertion order, so a later op overwrites any field an earlier one
     * set.
     */
    private final List<ChangeOp> changes = new ArrayList<ChangeOp>();

    public ChangesCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock,
                          ReentrantReadWriteLock settingsLock, String id) {
        super(session, api, context, dataLock, settingsLock);
        this.id = id;
    }

    public ChangesCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock,
                          ReentrantReadWriteLock settingsLock, String id, String coolChange) {
        this(session, api, context, dataLock, settingsLock, id);
    }

    public void addChange(ChangeOp changeOp) {
        changes.add(changeOp);
    }

    @Override
    protected void execute() throws AuthException, ConnectionException {
        updateDevice(id);
    }

    @Override
    protected void change(Thermostat device) {
        // With no changes added, the device is still read and written back unchanged, and the
        // screens are still refreshed.
        for (ChangeOp changeOp : changes) {
            changeOp.apply(device);
        }
    }
}
