/*
 * Runs GetAllSettingsCommand with null for its data lock and the fixed flags true and false,
 * adding no steps of its own.
 */
package net.lanlatra.android.services.commands;

import android.content.Context;

import com.privomex.xivley.api.ApiClient;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppState;

/**
 * Brings the session's thermostats in step with the cloud's.
 */
public class SyncThermostatsCommand extends GetAllSettingsCommand {

    public SyncThermostatsCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock settingsLock) {
        super(session, api, context, null, settingsLock, true, false);
    }
}
