// Stand-in for MPAndroidChart's BarDataProvider: the library is served by no reachable registry;
// only the members this app's renderer calls. What a bar renderer reads from its chart.
package com.github.mikephil.charting.interfaces.dataprovider;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.utils.Transformer;

public interface BarDataProvider {

    /** The value-to-pixel mapping of the given y axis. */
    Transformer getTransformer(YAxis.AxisDependency axis);

    BarData getBarData();

    /** True when the given y axis runs from top to bottom. */
    boolean isInverted(YAxis.AxisDependency axis);

    /** True when a shadow spanning the content height is drawn behind every bar. */
    boolean isDrawBarShadowEnabled();
}
