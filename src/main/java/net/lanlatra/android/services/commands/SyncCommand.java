package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;

/**
 * A manual refresh: brings the session in step with the cloud.
 */
public class SyncCommand extends GetAllSettingsCommand {

    /**
     * startChanges is not passed on; this makes the same call as SyncThermostatsCommand.
     */
    public SyncCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock settingsLock, boolean startChanges) {
        super(session, api, context, null, settingsLock, true, false);
    }
}
