// Stand-in for MPAndroidChart's XAxis: the library is served by no reachable registry; only the
// members this app calls. The horizontal axis, drawn along the bottom of the content.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /** Where the axis line and labels go; the app (and this stand-in) uses the bottom only. */
    public enum XAxisPosition {
        BOTTOM
    }

    /**
     * The library's default position is TOP; this stub starts at BOTTOM.
     */
    private XAxisPosition mPosition = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }
}
