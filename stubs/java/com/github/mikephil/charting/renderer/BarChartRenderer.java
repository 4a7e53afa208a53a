// Stand-in for MPAndroidChart's BarChartRenderer: the library is served by no reachable registry;
// only the members this app calls or overrides. The chart calls drawData() from onDraw; it draws
// every visible data set through drawDataSet(), which subclasses may replace.
package com.github.mikephil.charting.renderer;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.buffer.BarBuffer;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class BarChartRenderer {

    protected BarDataProvider mChart;
    protected ChartAnimator mAnimator;
    protected ViewPortHandler mViewPortHandler;
    /** Paint of the bars. */
    protected Paint mRenderPaint;
    /** Paint of the shadows behind the bars. */
    protected Paint mShadowPaint;
    /** One buffer per data set, by data set index. */
    protected BarBuffer[] mBarBuffers;

    private final Paint mValuePaint;
    /**
     * A fixed pattern with at most one decimal; the library derives the number of digits from the
     * data.
     */
    private final DecimalFormat mValueFormat = new DecimalFormat("#0.#");

    public BarChartRenderer(BarDataProvider chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        mAnimator = animator;
        mViewPortHandler = viewPortHandler;

        mRenderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mRenderPaint.setStyle(Paint.Style.FILL);
        mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mShadowPaint.setStyle(Paint.Style.FILL);
        mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mValuePaint.setColor(Color.DKGRAY);
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        // Given in sp, so it grows with the font scale; the library sizes value text at 9dp.
        mValuePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 9f,
                Resources.getSystem().getDisplayMetrics()));
    }

    /** Makes one buffer per data set of the chart's data, sized for its entries. */
    public void initBuffers() {
        BarData data = mChart.getBarData();
        mBarBuffers = new BarBuffer[data.getDataSetCount()];
        for (int i = 0; i < mBarBuffers.length; i++)
            mBarBuffers[i] = new BarBuffer(data.getDataSetByIndex(i).getEntryCount() * 4);
    }

    /** Draws the bars of every visible data set. */
    public void drawData(Canvas c) {
        BarData data = mChart.getBarData();
        if (mBarBuffers == null || mBarBuffers.length != data.getDataSetCount())
            initBuffers();

        for (int i = 0; i < data.getDataSetCount(); i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            if (set.isVisible())
                drawDataSet(c, set, i);
        }
    }

    /** Draws the data set's bars as plain rectangles, each over its shadow when shadows are on. */
    protected void drawDataSet(Canvas c, IBarDataSet dataSet, int index) {
        Transformer trans = mChart.getTransformer(dataSet.getAxisDependency());
        BarBuffer buffer = mBarBuffers[index];
        buffer.setPhases(mAnimator.getPhaseX(), mAnimator.getPhaseY());
        buffer.setDataSet(index);
        buffer.setBarWidth(mChart.getBarData().getBarWidth());
        buffer.setInverted(mChart.isInverted(dataSet.getAxisDependency()));
        buffer.feed(dataSet);
        trans.pointValuesToPixel(buffer.buffer);

        mShadowPaint.setColor(dataSet.getBarShadowColor());
        for (int j = 0; j < buffer.size(); j += 4) {
            if (!mViewPortHandler.isInBoundsLeft(buffer.buffer[j + 2]))
                continue;
            if (!mViewPortHandler.isInBoundsRight(buffer.buffer[j]))
                break;

            if (mChart.isDrawBarShadowEnabled())
                c.drawRect(buffer.buffer[j], mViewPortHandler.contentTop(), buffer.buffer[j + 2],
                        mViewPortHandler.contentBottom(), mShadowPaint);

            mRenderPaint.setColor(dataSet.getColor(j / 4));
            c.drawRect(buffer.buffer[j], buffer.buffer[j + 1], buffer.buffer[j + 2], buffer.buffer[j + 3],
                    mRenderPaint);
        }
    }

    /**
     * Writes each bar's value above it, for visible data sets that draw values. Reads the pixel
     * rectangles the last drawData() left in the buffers.
     */
    public void drawValues(Canvas c) {
        BarData data = mChart.getBarData();
        for (int i = 0; i < data.getDataSetCount() && i < mBarBuffers.length; i++) {
            IBarDataSet set = data.getDataSetByIndex(i);
            if (!set.isVisible() || !set.isDrawValuesEnabled())
                continue;
            BarBuffer buffer = mBarBuffers[i];
            for (int j = 0; j < buffer.size() && j / 4 < set.getEntryCount(); j += 4) {
                float x = (buffer.buffer[j] + buffer.buffer[j + 2]) / 2f;
                if (x < mViewPortHandler.contentLeft() || x > mViewPortHandler.contentRight())
                    continue;
                float top = Math.min(buffer.buffer[j + 1], buffer.buffer[j + 3]);
                c.drawText(mValueFormat.format(set.getEntryForIndex(j / 4).getY()), x, top - 6f, mValuePaint);
            }
        }
    }
}
