package net.lanlatra.android.services.commands;

import net.lanlatra.android.MercuryApplication;
import net.lanlatra.android.services.ConnectionException;

/**
 * Asks the server whether this version of the app may still be used. The program's cloud has no
 * such check, so the command fails as the server would.
 */
public class CheckAppStateCommand extends AppCommand {

    public CheckAppStateCommand(MercuryApplication app) {
        // Given no locks, so it never waits for other commands.
        super(app.peekSession(), app.getApi(), app);
    }

    @Override
    protected void execute() throws ConnectionException {
        // Always fails with the code await uses for a server failure, so it is only logged.
        throw new ConnectionException("INTERNAL_SERVER_ERROR");
    }
}
