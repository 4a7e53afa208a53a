package net.lanlatra.android;

import net.lanlatra.android.services.commands.GetAllSettingsCommand;

/**
 * Runs a settings read with the application's refreshing flag set, so the screens show a refresh
 * in progress until it ends.
 */
public class GetAllSettingsTask implements Runnable {

    private final MercuryApplication app;
    private final GetAllSettingsCommand command;

    public GetAllSettingsTask(MercuryApplication app, GetAllSettingsCommand command) {
        this.app = app;
        this.command = command;
    }

    @Override
    public void run() {
        // The flag is raised with false and lowered with true as the second argument.
        app.setRefreshing(true, false);
        try {
            command.run();
        } finally {
            // In finally, so the flag drops even when the command throws, and the screens do not
            // keep showing a refresh.
            app.setRefreshing(false, true);
        }
    }
}
