/*
 * Exposes the runtime screen's charts and axis label rows as final fields, supplied once by an
 * implementing subclass. runTimeChart is an MPAndroidChart BarChart, tempChart is the app's
 * CustomChartView, and the three LinearLayouts hold the time, runtime and temperature axis labels.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.github.mikephil.charting.charts.BarChart;
import com.privomex.xivley.customviews.CustomChartView;

/**
 * Views of the runtime screen: the runtime bar chart, the temperature line chart and the axis
 * label rows.
 */
public abstract class ChartsBaseBinding extends ViewDataBinding {

    public final BarChart runTimeChart;

    public final CustomChartView tempChart;

    public final LinearLayout xAxisTimeLayout;

    /**
     * There are two y-axis label rows, one for runtime and one for temperature, matching the two
     * charts.
     */
    public final LinearLayout yAxisRuntimeLayout;

    public final LinearLayout yAxisTempLayout;

    protected ChartsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , BarChart runTimeChart
            , CustomChartView tempChart
            , LinearLayout xAxisTimeLayout
            , LinearLayout yAxisRuntimeLayout
            , LinearLayout yAxisTempLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.runTimeChart = runTimeChart;
        this.tempChart = tempChart;
        this.xAxisTimeLayout = xAxisTimeLayout;
        this.yAxisRuntimeLayout = yAxisRuntimeLayout;
        this.yAxisTempLayout = yAxisTempLayout;
    }
}
