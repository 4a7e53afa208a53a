/*
 * Switches permanent hold on the session's thermostat to PERMANENT_HOLD or NO_HOLD, then on the
 * cloud device through updateDevice.
 */
package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.model.HoldType;

import net.lanlatra.android.model.HoldMode;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;

/**
 * Turns a thermostat's permanent hold on (the hold setpoints run) or off (the schedule runs again).
 */
public class SetFlagCommand extends AppCommand {
    private final String id;
    private final boolean hold;

    public SetFlagCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock, ReentrantReadWriteLock settingsLock, String id, boolean hold) {
        super(session, api, context, dataLock, settingsLock);
        this.id = id;
        this.hold = hold;
    }

    @Override
    protected void execute() throws AuthException, ConnectionException {
        // The local hold mode is set before any network call and stays set if the cloud update
        // fails.
        if (local(id) != null) {
            local(id).setHoldMode(hold ? HoldMode.PERMANENT_HOLD : HoldMode.NO_HOLD);
        }
        updateDevice(id);
    }

    @Override
    protected void change(Thermostat device) {
        // Hold on sets HOLD's ordinal and run mode 2; hold off sets SCHEDULE's ordinal and run
        // mode 1. GetAllSettingsCommand reads hold back from the priority mode alone.
        device.setPriorityMode((hold ? HoldType.HOLD : HoldType.SCHEDULE).ordinal());
        device.setRunMode(hold ? 2 : 1);
    }
}
