/*
 * Replaces MPAndroidChart's bar drawing for one data set, so bars and their optional full-height
 * shadows are drawn as rounded rectangles. On each call it prepares the data set's BarBuffer with
 * the animation phases, bar width and inversion, fills the buffer from the entries, converts the
 * values to pixels, and then walks the buffer one bar at a time. Bars lying wholly left of the
 * visible area are skipped, and the walk stops at the first bar that starts past the right edge. A
 * data set with more than one color gets a color per bar; otherwise one color is set for all bars.
 */
package com.privomex.xivley.customviews;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class RoundedBarChartRenderer extends BarChartRenderer {
    /**
     * Corner radius in pixels, used as both the x and y radius of every rounded rectangle drawn
     * here.
     */
    private float cornerRadius = 20.0f;

    public RoundedBarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {

        // The transformer for the axis this data set depends on maps chart values to screen
        // pixels.
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());

        mShadowPaint.setColor(dataSet.getBarShadowColor());

        float phaseX = mAnimator.getPhaseX();
        float phaseY = mAnimator.getPhaseY();

        // The superclass allocates one buffer per data set, so index must be a valid data set
        // index.
        BarBuffer buffer = mBarBuffers[index];

        // phaseX limits how many entries are fed and phaseY scales the bar heights; this is how an
        // animation grows the bars.
        buffer.setPhases(phaseX, phaseY);
        buffer.setDataSet(index);
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        // feed writes four floats per bar into buffer.buffer: left, top, right and bottom, in
        // chart values.
        buffer.feed(dataSet);

        // Converts those values to pixels in place, so the loops below read screen coordinates.
        trans.pointValuesToPixel(buffer.buffer);

        // if multiple colors
        if (dataSet.getColors().size() > 1) {

            // j steps by four, one bar per step. buffer.size() counts floats, so a buffer with
            // three bars gives j = 0, 4 and 8.
            for (int j = 0; j < buffer.size(); j += 4) {

                // j + 2 is the bar's right edge. If it lies left of the content area, this bar is
                // off screen, but a later bar may still be visible, so the loop continues.
                if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2]))
                    continue;

                // j is the left edge. Once it lies right of the content area, the later bars,
                // which sit further right, are off screen too, so the loop ends.
                if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j]))
                    break;

                if (mChart.isDrawBarShadowEnabled()) {
                    // The shadow spans the whole content height behind the bar, and it is drawn
                    // first so the bar paints over it.
                    if (cornerRadius > 0)
                        c.drawRoundRect(new RectF(buffer.buffer[j],
                                mViewPortHandler.contentTop(),
                                buffer.buffer[j + 2],
                                mViewPortHandler.contentBottom()),
                                cornerRadius, cornerRadius, mShadowPaint);
                    else
                        c.drawRect(buffer.buffer[j], mViewPortHandler.contentTop(), buffer.buffer[j + 2],
                                mViewPortHandler.contentBottom(), mShadowPaint);
                }
                // j / 4 is the bar's index, so j = 8 picks color 2; getColor wraps an index past
                // the end of the color list.
                mRenderPaint.setColor(dataSet.getColor(j / 4));

                // Draws the bar with corners rounded by cornerRadius, allocating a new RectF for
                // each bar on every draw.
                if (cornerRadius > 0)
                    c.drawRoundRect(new RectF(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3]), cornerRadius, cornerRadius, mRenderPaint);
                else
                    c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3], mRenderPaint);
            }

        } else {

            // The whole set uses one color, so it is set once before the loop.
            mRenderPaint.setColor(dataSet.getColor());

            // Uses the same walk and bounds checks as the multi-color branch.
            for (int j = 0; j < buffer.size(); j += 4) {

                if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2]))
                    continue;

                if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j]))
                    break;

                if (mChart.isDrawBarShadowEnabled()) {

                    if (cornerRadius > 0) {
                        c.drawRoundRect(new RectF(buffer.buffer[j], mViewPortHandler.contentTop(), buffer.buffer[j + 2], mViewPortHandler.contentBottom()),
                                cornerRadius,
                                cornerRadius,
                                mShadowPaint);
                    } else {
                        c.drawRect(
                                buffer.buffer[j],
                                buffer.buffer[j + 1],
                                buffer.buffer[j + 2],
                                buffer.buffer[j + 3],
                                mRenderPaint);
                    }
                }

                if (cornerRadius > 0) {
                    c.drawRoundRect(new RectF(buffer.buffer[j],
                                    buffer.buffer[j + 1],
                                    buffer.buffer[j + 2],
                                    buffer.buffer[j + 3]), cornerRadius,
                            cornerRadius, mRenderPaint);
                } else {
                    c.drawRect(buffer.buffer[j],
                            buffer.buffer[j + 1],
                            buffer.buffer[j + 2],
                            buffer.buffer[j + 3],
                            mRenderPaint);
                }
            }
        }
    }
}
