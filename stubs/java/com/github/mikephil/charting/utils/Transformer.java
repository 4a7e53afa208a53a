// Stand-in for MPAndroidChart's Transformer: the library is served by no reachable registry; only
// the members this app calls. Maps (x, y) values linearly onto the ViewPortHandler's content rect:
// the x range runs left to right, the y range bottom to top.
package com.github.mikephil.charting.utils;

public class Transformer {

    protected final ViewPortHandler mViewPortHandler;
    private float xMin = 0f;
    private float yMin = 0f;
    private float scaleX = 1f;
    private float scaleY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    /** Sets the value window shown in the content rect: xMin..xMin+deltaX and yMin..yMin+deltaY. */
    public void prepareMatrixValuePx(float xMin, float deltaX, float yMin, float deltaY) {
        this.xMin = xMin;
        this.yMin = yMin;
        // A delta of 0 leaves an infinite scale here; the library uses 0 instead.
        scaleX = mViewPortHandler.contentWidth() / deltaX;
        scaleY = mViewPortHandler.contentHeight() / deltaY;
    }

    /** Turns the pairs x0, y0, x1, y1, ... of pts from values into pixels, in place. */
    public void pointValuesToPixel(float[] pts) {
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = mViewPortHandler.contentLeft() + (pts[i] - xMin) * scaleX;
            pts[i + 1] = mViewPortHandler.contentBottom() - (pts[i + 1] - yMin) * scaleY;
        }
    }
}
