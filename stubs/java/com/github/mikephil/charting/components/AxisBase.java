// Stand-in for MPAndroidChart's AxisBase: the library is served by no reachable registry; only the
// members this app calls. An axis's range (set, or taken from the data), its label positions and
// what of it is drawn.
package com.github.mikephil.charting.components;

import android.graphics.Color;

public abstract class AxisBase extends ComponentBase {

    private int mLabelCount = 6;
    private boolean mForceLabels = false;
    private boolean mDrawGridLines = true;
    private int mGridColor = Color.rgb(200, 200, 200);
    private boolean mDrawLabels = true;
    private boolean mDrawAxisLine = true;
    private boolean mCustomAxisMin = false;
    private boolean mCustomAxisMax = false;
    private float mAxisMinimum = 0f;
    private float mAxisMaximum = 0f;

    /**
     * Number of labels (and grid lines). With force they are exactly count, evenly spread from the
     * minimum to the maximum; otherwise about count, at round steps.
     */
    public void setLabelCount(int count, boolean force) {
        // The library clamps count to 2..25; this stub keeps any value, and a count below 2 gives
        // one label.
        mLabelCount = count;
        mForceLabels = force;
    }

    public void setDrawGridLines(boolean enabled) {
        mDrawGridLines = enabled;
    }

    public boolean isDrawGridLinesEnabled() {
        return mDrawGridLines;
    }

    public void setGridColor(int color) {
        mGridColor = color;
    }

    public int getGridColor() {
        return mGridColor;
    }

    public void setDrawLabels(boolean enabled) {
        mDrawLabels = enabled;
    }

    public boolean isDrawLabelsEnabled() {
        return mDrawLabels;
    }

    public void setDrawAxisLine(boolean enabled) {
        mDrawAxisLine = enabled;
    }

    public boolean isDrawAxisLineEnabled() {
        return mDrawAxisLine;
    }

    /** Fixes the lower end of the axis instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        mCustomAxisMin = true;
        mAxisMinimum = min;
    }

    /** Fixes the upper end of the axis instead of taking it from the data. */
    public void setAxisMaximum(float max) {
        mCustomAxisMax = true;
        mAxisMaximum = max;
    }

    public float getAxisMinimum() {
        return mAxisMinimum;
    }

    public float getAxisMaximum() {
        return mAxisMaximum;
    }

    /** Range covered by the axis; never 0, so values can be scaled onto it. */
    public float getAxisRange() {
        // When both ends are equal, the library widens them by 1 each way; this stub keeps them
        // and reports a range of 1.
        float range = mAxisMaximum - mAxisMinimum;
        return range != 0f ? range : 1f;
    }

    /** Takes the ends that were not set from the data's extremes. */
    public void calculate(float dataMin, float dataMax) {
        if (!mCustomAxisMin)
            mAxisMinimum = dataMin;
        if (!mCustomAxisMax)
            mAxisMaximum = dataMax;
    }

    /** Values at which labels and grid lines go, from the minimum upwards. */
    public float[] computeLabelValues() {
        float min = mAxisMinimum;
        float max = mAxisMaximum;
        if (mLabelCount < 2 || max <= min)
            return new float[]{min};

        if (mForceLabels) {
            float[] values = new float[mLabelCount];
            float step = (max - min) / (mLabelCount - 1);
            for (int i = 0; i < mLabelCount; i++)
                values[i] = min + i * step;
            return values;
        }

        // round step: 1, 2 or 5 times a power of ten, at least the even share of the range
        double raw = (max - min) / (mLabelCount - 1);
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double share = raw / magnitude;
        double step = (share > 5 ? 10 : share > 2 ? 5 : share > 1 ? 2 : 1) * magnitude;
        double first = Math.ceil(min / step) * step;
        int n = (int) Math.floor((max - first) / step + 1e-6) + 1;
        float[] values = new float[Math.max(n, 0)];
        for (int i = 0; i < values.length; i++)
            values[i] = (float) (first + i * step);
        return values;
    }
}
