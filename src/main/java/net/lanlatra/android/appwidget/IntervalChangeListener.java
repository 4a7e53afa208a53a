package net.lanlatra.android.appwidget;

/**
 * Told the widget refresh interval (milliseconds, 0 for off) picked in the interval dialog.
 */
public interface IntervalChangeListener {

    /**
     * interval is one of ConfigUtils.INTERVALS.
     */
    void onIntervalChanged(int interval);
}
