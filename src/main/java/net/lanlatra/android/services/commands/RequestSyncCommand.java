package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;

import net.lanlatra.android.AppState;

/**
 * Asks the cloud to bring the thermostats in step: the cloud's read of the user's locations.
 */
public class RequestSyncCommand extends GetAllSettingsCommand {

    public RequestSyncCommand(AppState session, ApiClient api, Context context, boolean force) {
        // Runs without locks; no separate sync is asked for, only the same read of the locations.
        super(session, api, context, null, null, force, false);
    }
}
