/*
 * Posts each message as its own notification on a single channel, and showDebug passes straight
 * through to showEvent.
 */
package net.lanlatra.android.geofence;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Shows radius events, and debug notices in debug builds, as notifications.
 */
public class Notifier {

    private static final String CHANNEL = "radius";
    /**
     * Each post takes the next id, so earlier notifications are not replaced; being static, it
     * restarts at 1 with the process.
     */
    private static int nextId = 1;

    public static void showDebug(Context context, String title, String message) {
        showEvent(context, title, message);
    }

    /**
     * synchronized keeps the read and increment of nextId from racing between threads.
     */
    public static synchronized void showEvent(Context context, String title, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API 26, and creating an existing channel again does not reset
        // it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Radius", NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(nextId++, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(R.mipmap.ic_app_icon)
                .setContentTitle(title)
                .setContentText(message)
                .build());
    }
}
