/*
 * Keeps two shared integers, the target temperature and the current value being adjusted, in a
 * lazily created singleton, and logs each current-value change.
 */
package com.privomex.xivley.ui.touch;

import android.util.Log;

public class TempTracker {

    private static final String TAG = "ContentValues";

    /**
     * DialTouchListener reads this field directly without calling getInstance, so getInstance must
     * run before the dial is used.
     */
    public static TempTracker instance;

    public int targetTemp;

    public int currentTemp;

    public static TempTracker getInstance() {
        if (instance == null)
            instance = new TempTracker();
        return instance;
    }

    public int getTargetTemp() {
        return targetTemp;
    }

    public void setTargetTemp(int targetTemp) {
        this.targetTemp = targetTemp;
    }

    public int getCurrentTemp() {
        return currentTemp;
    }

    public void setCurrentTemp(int currentTemp) {
        Log.d(TAG, "TempTracker setCurrentTemp : "+currentTemp);
        this.currentTemp = currentTemp;
    }
}
