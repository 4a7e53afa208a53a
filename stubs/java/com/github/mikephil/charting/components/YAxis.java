// Stand-in for MPAndroidChart's YAxis: the library is served by no reachable registry; only the
// members this app calls. A vertical axis; the chart has a left and a right one.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    /** Which of the chart's two y axes a data set is drawn against. */
    public enum AxisDependency {
        LEFT, RIGHT
    }
}
