/*
 * Base for the widgets' background job services. On creation it reads the saved auth token and
 * this device's id for subclasses. On an authentication failure it broadcasts the sign-out signal
 * and has the subclass show an error on each widget id passed in.
 */
package net.lanlatra.android.appwidget;

import android.content.Intent;
import androidx.core.app.JobIntentService;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.DeviceInfo;
import net.lanlatra.android.MercuryApplication;

abstract public class AbstractWidgetService extends JobIntentService {

	String userToken;
	String deviceId;

	private static final String TAG = AbstractWidgetService.class.getSimpleName();

	@Override
	public void onCreate() {
		super.onCreate();
		this.userToken = ((MercuryApplication) getApplicationContext()).getPrefs().getAuthToken();
		this.deviceId = DeviceInfo.getDeviceId(this);
	}

    void handleAuthFailure(int[] appWidgetIds) {
        AppLog.log(TAG, "EdxAuthenticationException while executing, signing out");
        sendBroadcast(new Intent("RadioThermostat.com.SIGN_OUT_BROADCAST_SIGNAL"));
        for (int widgetId : appWidgetIds) {
            notifyError(widgetId, "Please sign in to app.");
        }
    }

    abstract void notifyError(int widgetId, String message);
}
