/*
 * Base class for screens that refresh while they are in the foreground. It listens for the
 * refresh-view and auth-exception broadcast actions, and adds a PollingRefreshReceiver once the
 * session is ready. On each resume it counts the screen in session.resumeCount, calls the
 * subclass's refreshView and starts polling. On each pause it lowers the count again.
 */
package net.lanlatra.android.view;

import android.os.Bundle;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.services.PollingService;

public abstract class PollingActivity extends BroadcastReceiverActivity {

    protected static final String TAG = PollingActivity.class.getSimpleName();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the actions are registered here; the listener that handles them is added later in
        // onSessionReady.
        receiverHelper.addAction("RadioThermostat.com.REFRESH_VIEW_BROADCAST_SIGNAL");
        receiverHelper.addAction("RadioThermostat.com.AUTH_EXCEPTION_BROADCAST_SIGNAL");
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (session != null) {
            AppLog.log(TAG, "onResume, incrementing counter: " + session.resumeCount);
            // resumeCount is raised here and lowered in onPause, so it stays balanced only while
            // both overrides call super and keep this pairing.
            session.resumeCount ++;
        }
        // refreshView is called even when session is null, so subclasses must handle that case.
        refreshView();
        PollingService.startPollingWith(this, true, true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (session != null) {
            AppLog.log(TAG, "onPause, decrementing counter: " + session.resumeCount);
            session.resumeCount--;
        }
    }

    @Override
    protected void onSessionReady() {
        receiverHelper.addListener(new PollingRefreshReceiver(this));
    }

    protected abstract void refreshView();
    
}
