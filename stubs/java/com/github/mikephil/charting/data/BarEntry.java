// Stand-in for MPAndroidChart's BarEntry: the library is served by no reachable registry; only the
// members this app calls. One bar: its position x and its height y.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {

    public BarEntry(float x, float y) {
        super(x, y);
    }
}
