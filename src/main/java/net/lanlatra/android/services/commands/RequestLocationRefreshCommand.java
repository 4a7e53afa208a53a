package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;

import net.lanlatra.android.AppState;

/**
 * Asks for the locations' current state: the cloud's read of the user's locations.
 */
public class RequestLocationRefreshCommand extends GetAllSettingsCommand {

    public RequestLocationRefreshCommand(AppState session, ApiClient api, Context context) {
        // Runs without locks; force is always true here, unlike the other refresh commands.
        super(session, api, context, null, null, true, false);
    }
}
