// Stand-in for MPAndroidChart's BarDataSet: the library is served by no reachable registry; only
// the members this app calls. A list of bars with their colors and flags.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

public class BarDataSet implements IBarDataSet {

    private List<BarEntry> mValues;
    private final String mLabel;
    private final List<Integer> mColors = new ArrayList<>();
    private final YAxis.AxisDependency mAxisDependency = YAxis.AxisDependency.LEFT;
    private final int mBarShadowColor = Color.rgb(221, 221, 221);
    private boolean mVisible = true;
    private boolean mDrawValues = true;
    private boolean mHighlightEnabled = true;
    private int mHighLightColor = Color.BLACK;

    /** Keeps the given list itself, so later changes to it show at the next draw. */
    public BarDataSet(List<BarEntry> yVals, String label) {
        mValues = yVals;
        mLabel = label;
        // Default color of a new set; it differs from the library's default, which is rgb(140,
        // 234, 255).
        mColors.add(Color.rgb(74, 144, 226));
    }

    public void setValues(List<BarEntry> values) {
        mValues = values;
    }

    public void setVisible(boolean visible) {
        mVisible = visible;
    }

    @Override
    public boolean isVisible() {
        return mVisible;
    }

    /** Whether each bar's value is written above it. */
    public void setDrawValues(boolean enabled) {
        mDrawValues = enabled;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return mDrawValues;
    }

    /** Makes color the only color of the set. */
    public void setColor(int color) {
        mColors.clear();
        mColors.add(color);
    }

    /** Color of a touched bar; this stand-in does not track touches, so nothing gets highlighted. */
    public void setHighLightColor(int color) {
        mHighLightColor = color;
    }

    public void setHighlightEnabled(boolean enabled) {
        mHighlightEnabled = enabled;
    }

    @Override
    public YAxis.AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    @Override
    public int getBarShadowColor() {
        return mBarShadowColor;
    }

    @Override
    public List<Integer> getColors() {
        return mColors;
    }

    @Override
    public int getColor(int index) {
        return mColors.get(index % mColors.size());
    }

    @Override
    public int getColor() {
        return mColors.get(0);
    }

    @Override
    public int getEntryCount() {
        return mValues.size();
    }

    @Override
    public BarEntry getEntryForIndex(int index) {
        return mValues.get(index);
    }

    @Override
    public String getLabel() {
        return mLabel;
    }
}
