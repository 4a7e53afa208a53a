/*
 * Applies one setpoint for the given mode to the session's thermostat, then to the cloud device
 * through updateDevice. A null until gives a permanent hold on the hold fields. Any other until
 * gives a timed override on the override fields, with the schedule kept as the priority.
 */
package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.model.HoldType;

import java.util.Date;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;
import net.lanlatra.android.model.HoldMode;
import net.lanlatra.android.model.ThermostatMode;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;

/**
 * Holds a thermostat at a temperature: until a time (the program's timed override, which ends
 * back on the schedule) or, with no end, permanently.
 */
public class SetHoldCommand extends AppCommand {

    private final String tstatId;
    private final ThermostatMode mode;
    private final double targetTemp;
    private final Date until;

    public SetHoldCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock dataLock,
                          ReentrantReadWriteLock settingsLock, String tstatId, ThermostatMode mode, double targetTemp, Date until) {
        super(session, api, context, dataLock, settingsLock);
        this.tstatId = tstatId;
        this.mode = mode;
        this.targetTemp = targetTemp;
        this.until = until;
    }

    @Override
    protected void execute() throws AuthException, ConnectionException {
        net.lanlatra.android.model.Thermostat t = local(tstatId);
        if (t != null) {
            // Only COOL writes the cool setpoint; every other mode writes the heat setpoint.
            if (mode == ThermostatMode.COOL) {
                t.setCoolSetpoint(targetTemp);
            } else {
                t.setHeatSetpoint(targetTemp);
            }
            t.setHoldMode(until == null ? HoldMode.PERMANENT_HOLD : HoldMode.TEMPORARY_HOLD);
            // For a permanent hold this sets null, clearing any earlier end time.
            t.setHoldUntil(until);
        }
        updateDevice(tstatId);
    }

    @Override
    protected void change(Thermostat device) {
        // The permanent path uses the same run mode, 2, and HOLD priority that SetFlagCommand sets
        // for hold on.
        if (until == null) {
            if (mode == ThermostatMode.COOL) {
                device.setHoldCool(targetTemp);
            } else {
                device.setHoldHeat(targetTemp);
            }
            device.setRunMode(2);
            device.setPriorityMode(HoldType.HOLD.ordinal());
        } else {
            if (mode == ThermostatMode.COOL) {
                device.setOverrideCool(targetTemp);
            } else {
                device.setOverrideHeat(targetTemp);
            }
            // Whole minutes from now until the end, measured when change runs after the device
            // read. For example, 45 minutes ahead is 2,700,000 ms / 60000 = 45, and 90,000 ms
            // truncates to 1.
            device.setOverrideDuration((until.getTime() - System.currentTimeMillis()) / 60000);
            device.setPriorityMode(HoldType.SCHEDULE.ordinal());
        }
        // Set on both paths. Since a timed override keeps SCHEDULE priority, the next
        // GetAllSettingsCommand reads desiredTemp back into both the heat and cool setpoints.
        device.setDesiredTemp(targetTemp);
    }
}
