package net.lanlatra.android.services.commands;

import android.content.Context;
import android.content.Intent;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.ui.base.RequestCallback;

import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.AppState;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;
import net.lanlatra.android.services.NetworkUtils;

/**
 * A background operation of the application, run on its executor while holding the locks it was
 * given (in the order given). A refused sign-in is broadcast as an auth exception, which the
 * polling screens answer by signing out; any other failure is logged.
 */
public abstract class AppCommand implements Runnable {
    private static final String TAG = AppCommand.class.getSimpleName();

    protected final AppState session;
    protected final ApiClient api;
    protected final Context context;
    /**
     * May hold nulls, which run() skips when locking and unlocking.
     */
    private final ReentrantReadWriteLock[] locks;

    public AppCommand(AppState session, ApiClient api, Context context, ReentrantReadWriteLock... locks) {
        this.session = session;
        this.api = api;
        this.context = context;
        this.locks = locks;
    }

    @Override
    public void run() {
        // Locks are taken in the given order and released in reverse. Commands that share locks
        // must pass them in the same order, or two commands can deadlock.
        for (ReentrantReadWriteLock lock : locks) {
            if (lock != null) {
                // Always the write lock, so commands holding the same lock run one at a time,
                // reads included.
                lock.writeLock().lock();
            }
        }
        try {
            execute();
        } catch (AuthException e) {
            // Screens listening for this action sign out; "msg" carries the error text.
            context.sendBroadcast(new Intent("RadioThermostat.com.AUTH_EXCEPTION_BROADCAST_SIGNAL").putExtra("msg", e.getMessage()));
        } catch (ConnectionException e) {
            // A connection failure is only logged, with no retry. Runtime exceptions are not
            // caught, but finally still releases every lock.
            AppLog.error(TAG, getClass().getSimpleName() + " failed: " + e.getMessage());
        } finally {
            // Released in the reverse order of acquisition.
            for (int i = locks.length - 1; i >= 0; i--) {
                if (locks[i] != null) {
                    locks[i].writeLock().unlock();
                }
            }
        }
    }

    protected abstract void execute() throws AuthException, ConnectionException;

    /**
     * Reads the device from the cloud, applies change() to it and sends it back, as the program's
     * device screens do; then the screens are told to refresh.
     */
    protected void updateDevice(final String uuid) throws AuthException, ConnectionException {
        // Reads the current device first, so fields that change() leaves alone are sent back as
        // the cloud had them.
        final Thermostat device = (Thermostat) NetworkUtils.await(new NetworkUtils.Request() {
            @Override
            public void send(RequestCallback callback) {
                api.getDeviceInfo(uuid, callback);
            }
        });
        change(device);
        NetworkUtils.await(new NetworkUtils.Request() {
            @Override
            public void send(RequestCallback callback) {
                api.updateDeviceInfo(uuid, device, callback);
            }
        });
        // Reached only after both calls succeeded; any failure throws before screens refresh.
        refreshViews();
    }

    protected Location readLocation(final String locationId) throws AuthException, ConnectionException {
        return (Location) NetworkUtils.await(new NetworkUtils.Request() {
            @Override
            public void send(RequestCallback callback) {
                api.getLocation(locationId, false, callback);
            }
        });
    }

    /** The change updateDevice makes to the cloud's copy of the device. */
    protected void change(Thermostat device) {
    }

    protected void refreshViews() {
        // Screens listen for this action to reload from the session.
        context.sendBroadcast(new Intent("RadioThermostat.com.REFRESH_VIEW_BROADCAST_SIGNAL"));
    }

    /** The thermostat of the session, or null when it is unknown or signed out. */
    protected net.lanlatra.android.model.Thermostat local(String uuid) {
        return session == null ? null : session.getThermostat(uuid);
    }
}
