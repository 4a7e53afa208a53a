// Stand-in for MPAndroidChart's ViewPortHandler: the library is served by no reachable registry;
// only the members this app calls. Holds the chart's size and the content rect inside its offsets,
// where values are drawn.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {

    protected final RectF mContentRect = new RectF();
    protected float mChartWidth = 0f;
    protected float mChartHeight = 0f;
    private float offsetLeft, offsetTop, offsetRight, offsetBottom;

    /** Sets the chart's size in pixels; the content rect keeps its offsets from the edges. */
    public void setChartDimens(float width, float height) {
        mChartWidth = width;
        mChartHeight = height;
        restrainViewPort(offsetLeft, offsetTop, offsetRight, offsetBottom);
    }

    /** Places the content rect the given pixel offsets inside the chart's edges. */
    public void restrainViewPort(float offsetLeft, float offsetTop, float offsetRight, float offsetBottom) {
        this.offsetLeft = offsetLeft;
        this.offsetTop = offsetTop;
        this.offsetRight = offsetRight;
        this.offsetBottom = offsetBottom;
        mContentRect.set(offsetLeft, offsetTop, mChartWidth - offsetRight, mChartHeight - offsetBottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    public float contentTop() {
        return mContentRect.top;
    }

    public float contentLeft() {
        return mContentRect.left;
    }

    public float contentRight() {
        return mContentRect.right;
    }

    public float contentBottom() {
        return mContentRect.bottom;
    }

    public float contentWidth() {
        return mContentRect.width();
    }

    public float contentHeight() {
        return mContentRect.height();
    }

    /** True when pixel x is not left of the content rect. */
    public boolean isInBoundsLeft(float x) {
        // The library lets x lie up to 1 pixel past each edge; this stub, here and in
        // isInBoundsRight, allows none.
        return x >= mContentRect.left;
    }

    /** True when pixel x is not right of the content rect. */
    public boolean isInBoundsRight(float x) {
        return x <= mContentRect.right;
    }
}
