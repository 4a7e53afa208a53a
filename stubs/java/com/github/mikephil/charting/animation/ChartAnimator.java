// Stand-in for MPAndroidChart's ChartAnimator: the library is served by no reachable registry; only
// the members this app calls. Nothing in the app animates a chart, so both phases stay at 1 (fully
// drawn); renderers still scale by them.
package com.github.mikephil.charting.animation;

public class ChartAnimator {

    /** Share of the entries drawn along x, 0..1. */
    protected float mPhaseX = 1f;

    /** Share of each bar's height drawn, 0..1. */
    protected float mPhaseY = 1f;

    public float getPhaseX() {
        return mPhaseX;
    }

    public float getPhaseY() {
        return mPhaseY;
    }
}
