package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;

import net.lanlatra.android.AppState;

/**
 * Refreshes the locations' away state: the cloud's read of the user's locations.
 */
public class LocationRefreshCommand extends GetAllSettingsCommand {

    public LocationRefreshCommand(AppState session, ApiClient api, boolean force, Context context) {
        // Runs without locks, so it does not wait for commands that hold them.
        super(session, api, context, null, null, force, false);
    }
}
