// Stand-in for MPAndroidChart's BarData: the library is served by no reachable registry; only the
// members this app calls. The data sets of a bar chart, their common bar width and the x/y extremes
// of all their entries.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData {

    private final List<IBarDataSet> mDataSets;
    /**
     * The library's default bar width is 0.85; this stub starts at 0.8.
     */
    private float mBarWidth = 0.8f;
    private float mXMin, mXMax, mYMin, mYMax;

    public BarData(List<IBarDataSet> dataSets) {
        mDataSets = dataSets;
        notifyDataChanged();
    }

    /** Width of each bar in x-value units; 1 leaves no gap between bars one x apart. */
    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public int getDataSetCount() {
        return mDataSets.size();
    }

    public IBarDataSet getDataSetByIndex(int index) {
        return mDataSets.get(index);
    }

    /** Recomputes the extremes after entries changed; all are 0 when there is no entry. */
    public void notifyDataChanged() {
        boolean any = false;
        mXMin = mXMax = mYMin = mYMax = 0f;
        for (IBarDataSet set : mDataSets) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (!any) {
                    mXMin = mXMax = e.getX();
                    mYMin = mYMax = e.getY();
                    any = true;
                } else {
                    mXMin = Math.min(mXMin, e.getX());
                    mXMax = Math.max(mXMax, e.getX());
                    mYMin = Math.min(mYMin, e.getY());
                    mYMax = Math.max(mYMax, e.getY());
                }
            }
        }
    }

    public float getXMin() {
        return mXMin;
    }

    public float getXMax() {
        return mXMax;
    }

    public float getYMin() {
        return mYMin;
    }

    public float getYMax() {
        return mYMax;
    }
}
