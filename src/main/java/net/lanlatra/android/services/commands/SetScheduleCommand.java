/*
 * Stores a new schedule on the session's thermostat when it is present, then hands the thermostat
 * id, its location id, the schedule and the enabled flag to ScheduleSaver.save.
 */
package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;
import net.lanlatra.android.model.Schedule;
import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.view.schedule.ScheduleSaver;

/**
 * Keeps a thermostat's new schedule and saves it to the cloud; enabled makes the thermostat
 * follow it.
 */
public class SetScheduleCommand extends AppCommand {

    private final String tstatId;
    private final Schedule schedule;
    private final boolean enabled;

    public SetScheduleCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock,
                              String tstatId, String name, Schedule schedule, boolean enabled) {
        super(session, api, context, dataLock);
        this.tstatId = tstatId;
        this.schedule = schedule;
        this.enabled = enabled;
    }

    @Override
    protected void execute() {
        // local is called once and kept, so the null check and the later location lookup use the
        // same object.
        Thermostat t = local(tstatId);
        if (t != null) {
            t.setSchedule(schedule);
        }
        // For an id the session does not hold, t is null, so a null location id is passed while
        // the schedule is still saved.
        ScheduleSaver.save(tstatId, t == null ? null : t.getLocationId(), schedule, enabled);
    }
}
