package net.lanlatra.android.services.commands;

import com.privomex.xivley.app.model.schedule.Thermostat;

/**
 * One change of a thermostat's settings, applied with others in one ChangesCommand.
 */
public interface ChangeOp {

    /**
     * Edits the fetched device in place; changes run in the order they were added.
     */
    void apply(Thermostat device);
}
