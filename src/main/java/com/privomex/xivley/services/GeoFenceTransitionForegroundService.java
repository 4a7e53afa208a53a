/*
 * Receives geofence transition intents and turns the first triggering fence of an enter or exit
 * into a home or away occupancy report for the server. onCreate creates the static Handler on the
 * main thread and, on Android O and later, moves the service to the foreground. onStartCommand
 * parses the event and posts handleEntered or handleExited to that Handler. Each transition
 * creates its own HomeAwayStatusSender, which sends the status through ApiClient and re-posts
 * itself on the shared Handler with growing delays after a failed reply. Results leave through
 * EventBus: a Location on success, or an ApiResponse after the last failed retry.
 */
package com.privomex.xivley.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofenceStatusCodes;
import com.google.android.gms.location.GeofencingEvent;
import com.privomex.xivley.app.model.user.GeofenceStatus;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.model.OccupancyMode;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.ui.base.RequestCallback;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import org.greenrobot.eventbus.EventBus;

public class GeoFenceTransitionForegroundService extends Service {

    private static final String logTag = GeoFenceTransitionForegroundService.class.getSimpleName();
    /**
     * Static so the nested HomeAwayStatusSender can reach it. The no-argument Handler binds to the
     * Looper of the creating thread, and onCreate runs on the main thread, so work posted here
     * such as handleEntered runs on the main thread.
     */
    private static Handler handler;

    public GeoFenceTransitionForegroundService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        handler = new Handler();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A service started with startForegroundService on O and later must call
            // startForeground soon after, or the system stops it with an error. Id 1 is also the
            // id that showNotification uses.
            startForeground(1, buildForegroundNotification());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // With START_STICKY the system may restart a killed service with a null intent, so a null
        // intent only keeps the service alive.
        if (intent == null) return Service.START_STICKY;
        // The stop request is matched by this action string, ignoring case, before any geofence
        // parsing happens.
        if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("ACTION.STOPFOREGROUND_SERVICE")) {
            stopSelfForeground();
            return START_STICKY;
        }
        // Get the geofencing event.
        GeofencingEvent geofencingEvent = GeofencingEvent.fromIntent(intent);
        // Handle errors
        if (geofencingEvent.hasError()) {
            // The error code is turned into a localized message only for the log line.
            String errorMessage = geofenceErrorMessage(this, geofencingEvent.getErrorCode());
            Log.e(logTag, "Error in geofencing event" + errorMessage);
        } else {
            int geofenceTransition = geofencingEvent.getGeofenceTransition();
            List<Geofence> triggeringGeofences = geofencingEvent.getTriggeringGeofences();
            // Only this first fence drives the report, so when several fences trigger in one event
            // the others are not reported.
            Geofence firstFence = triggeringGeofences.get(0);
            String[] ids = new String[triggeringGeofences.size()];
            for (int i = 0; i < ids.length; i++) {
                ids[i] = triggeringGeofences.get(i).getRequestId();
            }
            if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                // Posting queues the work behind onStartCommand, so the log line below can print
                // before handleEntered runs.
                handler.post(() -> handleEntered(firstFence));
                Log.i(logTag, "Entered:: " + firstFence.getRequestId());
            } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                // Initiate Exit API
                handler.post(() -> handleExited(firstFence));
                Log.i(logTag, "Exited:: " + firstFence.getRequestId());
            } else {
                // Log the error.
                Log.d("Geofencing Transition", "Geofence transition invalid type");
            }
        }
        return START_STICKY;
    }

    private void handleEntered(Geofence firstFence) {
        if ("demo_release".toLowerCase().contains("qa")) {
            showNotification("GEOFENCE ENTERED FOR:: " + firstFence.getRequestId());
            Toast.makeText(getApplicationContext(), "Entered Radius", Toast.LENGTH_LONG).show();
        }
        Log.d("Entered", "Radius");
        String geoFenceId = firstFence.getRequestId();
        // sendStatus maps status 2 to HOME. The constructor sends at once, and the callbacks and
        // delayed retries keep the instance reachable, so the object needs no stored reference.
        new HomeAwayStatusSender(2, geoFenceId);
    }

    private void handleExited(Geofence firstFence) {
        if ("demo_release".toLowerCase().contains("qa")) {
            showNotification("GEOFENCE EXITED FOR:: " + firstFence.getRequestId());
            Toast.makeText(getApplicationContext(), "Exited Radius", Toast.LENGTH_LONG).show();
        }
        Log.d("Exited", "Radius");
        String geoFenceId = firstFence.getRequestId();
        // Status 4 is the only value that sendStatus maps to AWAY.
        new HomeAwayStatusSender(4, geoFenceId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind, so the service is driven only through start
        // commands.
        return null;
    }

    /**
     * Gets a string error message for a geofencing error code.
     */
    private static String geofenceErrorMessage(Context context, int errorCode) {
        Resources resources = context.getResources();
        switch (errorCode) {
            case GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE:
                return resources.getString(R.string.geofence_not_available);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES:
                return resources.getString(R.string.geofence_too_many_geofences);
            case GeofenceStatusCodes.GEOFENCE_TOO_MANY_PENDING_INTENTS:
                return resources.getString(R.string.geofence_too_many_pending_intents);
            default:
                return resources.getString(R.string.unknown_geofence_error);
        }
    }

    /**
     * Holds retry state for one transition report. Each instance counts its own attempts, so an
     * enter and an exit close together retry independently.
     */
    private static class HomeAwayStatusSender {
        private int retryCount = 0;
        /**
         * Multiplied before each retry is scheduled, so even the first retry waits at least 20000
         * ms, never just the 10000 ms start value.
         */
        private long retryDelayMs = 10000;

        HomeAwayStatusSender(final int status, final String geoFenceId) {
            resetRetries();
            sendStatus(status, geoFenceId);
        }

        private void sendStatus(final int status, final String geoFenceId) {
            Log.d(logTag, "updateGeoFenceStatus");
            GeofenceStatus s = new GeofenceStatus();
            s.setManualOverride(false);
            s.setMobileUuid(AppUtils.getOrCreateDeviceId());
            // Status 4 reports away, any other status reports home
            OccupancyMode mode = (status == 4 ? OccupancyMode.AWAY : OccupancyMode.HOME);
            // The enum ordinal is what gets sent, so reordering the OccupancyMode constants
            // changes the values the server receives.
            s.setGeofenceStatus(mode.ordinal());
            // The callback captures status and geoFenceId, so a retry resends the same report.
            // Each of the three non-success paths counts as one failed attempt.
            final RequestCallback requestCallback = new RequestCallback() {
                @Override
                public void onSuccess(Object data) {
                    // Only a Location payload counts as success and gets posted to the EventBus.
                    // Any other success payload is dropped and no retry happens.
                    if (data != null && data instanceof Location) {
                        Log.d(logTag, "Home Away Api success:: " + geoFenceId + ":: " + retryCount);
                        resetRetries();
                        EventBus.getDefault().post(data);
                    }
                }

                @Override
                public void onFailure(Call call, Throwable t, String errorBody) {
                    // Trace: the first four failures take the count to 1, 2, 3 and 4, and each
                    // schedules a retry. The fifth failure makes it 5, which resets the state and
                    // posts one ApiResponse instead, for five attempts in all.
                    retryCount++;
                    Log.d(logTag, "Home Away Api failed:: " + geoFenceId + ":: " + retryCount);
                    if (retryCount < 5) {
                        scheduleRetry(status, geoFenceId);
                    } else {
                        resetRetries();
                        postFailureEvent();
                    }
                }


                @Override
                public void onResponse(Response response) {
                    // A raw response arriving here is handled like a failure, with the same count
                    // and the same limit of five.
                    retryCount++;
                    Log.d(logTag, "Home Away Api failed:: " + geoFenceId + ":: " + retryCount);
                    if (retryCount < 5) {
                        scheduleRetry(status, geoFenceId);
                    } else {
                        resetRetries();
                        postFailureEvent();
                    }
                }

                @Override
                public void onMessage(String message) {
                    // A server message is handled the same way as a failure.
                    retryCount++;
                    Log.d(logTag, "Home Away Api failed:: " + geoFenceId + ":: " + retryCount);
                    if (retryCount < 5) {
                        scheduleRetry(status, geoFenceId);
                    } else {
                        resetRetries();
                        postFailureEvent();
                    }
                }
            };
            // Each send builds a new GeofenceStatus and a new callback, so this instance's
            // counters are the only state carried from one attempt to the next.
            ApiClient.getInstance().sendLocationNotification(geoFenceId, s, requestCallback);
        }

        private void resetRetries() {
            retryCount = 0;
            retryDelayMs = 10000;
        }

        /**
         * An empty ApiResponse is the signal subscribers get that the report was abandoned after
         * the last retry.
         */
        private void postFailureEvent() {
            com.privomex.xivley.util.ApiResponse apiResponse = new com.privomex.xivley.util.ApiResponse();
            EventBus.getDefault().post(apiResponse);
        }

        private void scheduleRetry(final int status, final String geoFenceId) {
            // Refuses to schedule before any failure or after the limit, matching the checks in
            // the callbacks.
            if (retryCount == 0 || retryCount >= 5) return;
            // The Handler is null if no service instance was created in this process. The
            // no-argument constructor then needs a Looper on the thread running the callback.
            if (handler == null) {
                handler = new Handler();
            }
            // Back off faster after odd attempts
            if (AppUtils.isOdd(retryCount)) {
                retryDelayMs *= 3;
            } else {
                retryDelayMs *= 2;
            }
            Runnable myRunnable = () -> retrySend(status, geoFenceId);
            // The delayed runnable holds this sender, so its counters survive until the retry
            // runs.
            handler.postDelayed(myRunnable, retryDelayMs);
        }

        private void retrySend(final int status, final String geoFenceId) {
            // retryCount is left as it is, so the next failure continues the same count.
            sendStatus(status, geoFenceId);
        }
    }

    /**
     * Posts a one-off notice on the same channel as the foreground notice. On O and later a notice
     * posted to a channel that does not exist is not shown, hence the channel creation below.
     */
    private void showNotification(String content) {
        String id = "Home and Away Aware Location Service";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mNotification = new NotificationCompat.Builder(this, id);
        mNotification.setContentTitle(getString(R.string.app_name))
                .setContentText(content)
                .setAutoCancel(true)
                .setChannelId(id)
                .setSmallIcon(R.mipmap.ic_app_icon);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel whose id already exists does not add a second channel, so running
            // this on each call does not pile up channels.
            NotificationChannel notificationChannel = new NotificationChannel(id, id + "_name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            mNotification.setChannelId(id);
        }
        // Same id as the one passed to startForeground in onCreate.
        notificationManager.notify(1 /* ID of notification */, mNotification.build());
    }

    private Notification buildForegroundNotification() {
        String id = "Home and Away Aware Location Service";
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mNotification = new NotificationCompat.Builder(this, id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(id, id + "_name", NotificationManager.IMPORTANCE_HIGH);
            notificationManager.createNotificationChannel(notificationChannel);
            mNotification.setChannelId(id);
        }
        // The channel id is set again here. On versions before O, NotificationCompat ignores the
        // channel.
        Notification notification = mNotification.setContentTitle(getString(R.string.app_name))
                .setContentText("Using location for Home and Away Aware\u2122")
                .setChannelId(id)
                .setSmallIcon(R.mipmap.ic_app_icon).build();
        return notification;
    }

    private void stopSelfForeground() {
        // stopForeground(true) removes the ongoing notice, then stopSelf ends the service. The
        // caller still returns START_STICKY.
        stopForeground(true);
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
