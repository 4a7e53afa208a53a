package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;

import net.lanlatra.android.AppState;

/**
 * Asks for the thermostats' current state: the cloud's read of the user's locations.
 */
public class RequestUpdateCommand extends GetAllSettingsCommand {

    public RequestUpdateCommand(AppState session, ApiClient api, Context context, boolean force) {
        // Runs without locks, so it can overlap commands that hold the data lock.
        super(session, api, context, null, null, force, false);
    }
}
