// Stand-in for MPAndroidChart's IBarDataSet: the library is served by no reachable registry; only
// the members this app calls, and those its renderer reads.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarEntry;

import java.util.List;

public interface IBarDataSet {

    /** The y axis whose range the bars are drawn against. */
    YAxis.AxisDependency getAxisDependency();

    int getBarShadowColor();

    List<Integer> getColors();

    /** Color of bar index; the colors repeat when there are fewer colors than bars. */
    int getColor(int index);

    /** The first color. */
    int getColor();

    int getEntryCount();

    BarEntry getEntryForIndex(int index);

    boolean isVisible();

    boolean isDrawValuesEnabled();

    String getLabel();
}
