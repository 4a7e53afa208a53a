/*
 * Signs the user out when its broadcast arrives. Geofences are removed, stored preferences
 * cleared, and an existing session is emptied in place rather than replaced.
 */
package net.lanlatra.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;

import net.lanlatra.android.geofence.GeofenceManager;

public class SignOutReceiver extends BroadcastReceiver {

    private static final String TAG = SignOutReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context ctxt, Intent intent) {
        signOut(ctxt);
    }

    /**
     * Removes geofences, clears prefs and app state
     */
    public static void signOut(Context ctxt) {
        AppLog.log(TAG, "received SIGN_OUT, signing out and clearing prefs");
        MercuryApplication application = ((MercuryApplication) ctxt.getApplicationContext());
        // With an empty listener array, nothing waits for the geofence removal, and the steps
        // below run at once.
        GeofenceManager.removeGeofences(ctxt, new OnCompleteListener[0]);
        AppData prefs = application.getPrefs();
        prefs.clear();

        // With no session yet, only geofences and preferences are cleared.
        AppState session = application.peekSession();
        if (session != null) {
            session.state = null;

            session.cancelTimers();

            session.resumeWaiting();

            session.clearCache();
        }
    }
}
