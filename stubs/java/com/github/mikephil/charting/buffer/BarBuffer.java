// Stand-in for MPAndroidChart's BarBuffer: the library is served by no reachable registry; only the
// members this app calls. feed() writes each bar as four values (left, top, right, bottom) in value
// units; a Transformer then turns them into pixels in place.
package com.github.mikephil.charting.buffer;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarBuffer {

    /** left, top, right, bottom of every bar, in that order; only the first size() values count. */
    public float[] buffer;

    private int index = 0;
    private float phaseX = 1f;
    private float phaseY = 1f;
    private float barWidth = 1f;
    private boolean inverted = false;
    /** Index of the data set this buffer belongs to. */
    private int dataSetIndex = 0;

    public BarBuffer(int size) {
        buffer = new float[size];
    }

    public void setPhases(float phaseX, float phaseY) {
        this.phaseX = phaseX;
        this.phaseY = phaseY;
    }

    public void setDataSet(int index) {
        this.dataSetIndex = index;
    }

    /** Width of a bar in x-value units. */
    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    /** With an inverted axis the value end of a bar is its bottom edge, so top and bottom swap. */
    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }

    /** Number of floats written by the last feed(): four per bar. */
    public int size() {
        // The library's size() returns the array length instead.
        return index;
    }

    /**
     * Writes the rectangles of the first phaseX share of the entries. A bar spans barWidth around
     * its x and reaches from 0 to y * phaseY (downwards for negative values).
     */
    public void feed(IBarDataSet data) {
        // Stacked entries give one bar, not one per stack part as the library does.
        int count = (int) Math.ceil(data.getEntryCount() * phaseX);
        if (buffer.length < count * 4)
            buffer = new float[count * 4];

        index = 0;
        float half = barWidth / 2f;
        for (int i = 0; i < count; i++) {
            BarEntry e = data.getEntryForIndex(i);
            float y = e.getY() * phaseY;
            float top = Math.max(y, 0f);
            float bottom = Math.min(y, 0f);
            if (inverted) {
                float t = top;
                top = bottom;
                bottom = t;
            }
            buffer[index++] = e.getX() - half;
            buffer[index++] = top;
            buffer[index++] = e.getX() + half;
            buffer[index++] = bottom;
        }
    }
}
