package net.lanlatra.android.appwidget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The widget refresh intervals (milliseconds, 0 for off) and the dialog that picks one.
 */
public class ConfigUtils {

    /** The saved preference the interval is kept under. */
    public static final String INTERVAL_KEY = "updateInterval";

    /**
     * Equals 3,600,000 ms (one hour), the same value as INTERVALS[3].
     */
    public static final int DEFAULT_INTERVAL = 60 * 60 * 1000;

    /**
     * INTERVALS and LABELS run in parallel: LABELS[i] names INTERVALS[i], and the dialog maps an
     * item's position straight into INTERVALS. Both arrays must keep the same length and order.
     */
    static final int[] INTERVALS = {0, 15 * 60 * 1000, 30 * 60 * 1000, 60 * 60 * 1000, 2 * 60 * 60 * 1000};
    static final String[] LABELS = {"Off", "15 minutes", "30 minutes", "1 hour", "2 hours"};

    public static String intervalLabel(int interval) {
        for (int i = 0; i < INTERVALS.length; i++) {
            if (INTERVALS[i] == interval) {
                return LABELS[i];
            }
        }
        // A value not in the list is shown in whole minutes. For example 2,700,000 gives "45
        // minutes"; integer division drops any leftover seconds.
        return (interval / 60000) + " minutes";
    }

    public static Dialog createIntervalDialog(Context context, final IntervalChangeListener listener) {
        return new AlertDialog.Builder(context)
                .setTitle("Widget Refresh Interval")
                .setItems(LABELS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the position of the tapped label in LABELS, so it indexes the
                        // matching interval.
                        listener.onIntervalChanged(INTERVALS[which]);
                    }
                })
                .create();
    }
}
