// Stand-in for MPAndroidChart's BarChart: the library is served by no reachable registry; only the
// members this app calls. A View that places a content rect inside a minimum offset, maps values
// onto it through one Transformer per y axis, draws the enabled axes (grid lines, labels, axis
// line), lets its BarChartRenderer draw the bars, and draws the legend when enabled.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.interfaces.dataprovider.BarDataProvider;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.renderer.BarChartRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.text.DecimalFormat;

public class BarChart extends View implements BarDataProvider {

    private BarData mData;
    private final ChartAnimator mAnimator = new ChartAnimator();
    private final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    private final Transformer mLeftAxisTransformer = new Transformer(mViewPortHandler);
    private final Transformer mRightAxisTransformer = new Transformer(mViewPortHandler);
    private BarChartRenderer mRenderer;

    private final Legend mLegend = new Legend();
    private Description mDescription = new Description();
    private final XAxis mXAxis = new XAxis();
    private final YAxis mAxisLeft = new YAxis();
    private final YAxis mAxisRight = new YAxis();

    /** Least space around the content, in dp. */
    private float mMinOffset = 10f;
    /** This stand-in has no pinch or drag zoom, so the chart never scales either way. */
    private boolean mScaleEnabled = true;
    private final boolean mDrawBarShadow = false;

    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mAxisLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DecimalFormat mLabelFormat = new DecimalFormat("#0.#");

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRenderer = new BarChartRenderer(this, mAnimator, mViewPortHandler);
        mAxisLinePaint.setColor(Color.GRAY);
        mLabelPaint.setColor(Color.DKGRAY);
        mLabelPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f,
                getResources().getDisplayMetrics()));
    }

    public BarData getData() {
        return mData;
    }

    @Override
    public BarData getBarData() {
        return mData;
    }

    /** Shows data and redraws. */
    public void setData(BarData data) {
        mData = data;
        notifyDataSetChanged();
        invalidate();
    }

    /** Must follow changes of the data's sets or entries; resizes the renderer's buffers. */
    public void notifyDataSetChanged() {
        if (mData != null)
            mRenderer.initBuffers();
    }

    public void setRenderer(BarChartRenderer renderer) {
        mRenderer = renderer;
        if (mData != null)
            mRenderer.initBuffers();
    }

    public ChartAnimator getAnimator() {
        return mAnimator;
    }

    public ViewPortHandler getViewPortHandler() {
        return mViewPortHandler;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /** null removes the description. */
    public void setDescription(Description description) {
        // The description is kept but never drawn; the library draws its label at the bottom right
        // of the chart.
        mDescription = description;
    }

    /** false draws the chart in a software layer. */
    public void setHardwareAccelerationEnabled(boolean enabled) {
        setLayerType(enabled ? LAYER_TYPE_HARDWARE : LAYER_TYPE_SOFTWARE, null);
    }

    /** Least space around the content, in dp. */
    public void setMinOffset(float minOffset) {
        mMinOffset = minOffset;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    @Override
    public Transformer getTransformer(YAxis.AxisDependency axis) {
        return axis == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    /** No axis of this stand-in is ever inverted (nothing in the app inverts one). */
    @Override
    public boolean isInverted(YAxis.AxisDependency axis) {
        return false;
    }

    @Override
    public boolean isDrawBarShadowEnabled() {
        return mDrawBarShadow;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mViewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no data nothing is drawn; the library draws its "No chart data available." text
        // instead.
        if (mData == null)
            return;

        calculateOffsets();

        // axis ends that were not set follow the data: x around the outer bars, y from 0
        float halfBar = mData.getBarWidth() / 2f;
        mXAxis.calculate(mData.getXMin() - halfBar, mData.getXMax() + halfBar);
        mAxisLeft.calculate(Math.min(0f, mData.getYMin()), Math.max(0f, mData.getYMax()));
        mAxisRight.calculate(Math.min(0f, mData.getYMin()), Math.max(0f, mData.getYMax()));
        mLeftAxisTransformer.prepareMatrixValuePx(mXAxis.getAxisMinimum(), mXAxis.getAxisRange(),
                mAxisLeft.getAxisMinimum(), mAxisLeft.getAxisRange());
        mRightAxisTransformer.prepareMatrixValuePx(mXAxis.getAxisMinimum(), mXAxis.getAxisRange(),
                mAxisRight.getAxisMinimum(), mAxisRight.getAxisRange());

        // Y labels sit inside the content; the library's default places them outside it.
        drawYAxis(canvas, mAxisLeft, mLeftAxisTransformer, true);
        drawYAxis(canvas, mAxisRight, mRightAxisTransformer, false);
        // X labels go below the content; the library's x axis defaults to the top.
        drawXAxis(canvas);

        canvas.save();
        canvas.clipRect(mViewPortHandler.getContentRect());
        mRenderer.drawData(canvas);
        canvas.restore();
        mRenderer.drawValues(canvas);

        drawLegend(canvas);
    }

    private float minOffsetPx() {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, mMinOffset, getResources().getDisplayMetrics());
    }

    private float lineHeight() {
        return mLabelPaint.getTextSize() * 1.5f;
    }

    /** The content rect: the minimum offset on every side, plus rows for x labels and legend below. */
    private void calculateOffsets() {
        float offset = minOffsetPx();
        float bottom = offset;
        if (mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled())
            bottom += lineHeight();
        if (mLegend.isEnabled())
            bottom += lineHeight();
        mViewPortHandler.restrainViewPort(offset, offset, offset, bottom);
    }

    /** Grid lines across the content, labels inside it at the axis's side, and the axis line. */
    private void drawYAxis(Canvas c, YAxis axis, Transformer trans, boolean left) {
        if (!axis.isEnabled())
            return;

        float[] values = axis.computeLabelValues();
        float[] pts = new float[values.length * 2];
        for (int i = 0; i < values.length; i++)
            pts[i * 2 + 1] = values[i];
        trans.pointValuesToPixel(pts);

        float pad = mLabelPaint.getTextSize() / 3f;
        mGridPaint.setColor(axis.getGridColor());
        mLabelPaint.setTextAlign(left ? Paint.Align.LEFT : Paint.Align.RIGHT);
        for (int i = 0; i < values.length; i++) {
            float y = pts[i * 2 + 1];
            if (axis.isDrawGridLinesEnabled())
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, mGridPaint);
            if (axis.isDrawLabelsEnabled())
                c.drawText(mLabelFormat.format(values[i]),
                        left ? mViewPortHandler.contentLeft() + pad : mViewPortHandler.contentRight() - pad,
                        y - pad, mLabelPaint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            float x = left ? mViewPortHandler.contentLeft() : mViewPortHandler.contentRight();
            c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mAxisLinePaint);
        }
    }

    /** Vertical grid lines, labels under the content and the axis line along its bottom. */
    private void drawXAxis(Canvas c) {
        if (!mXAxis.isEnabled())
            return;

        float[] values = mXAxis.computeLabelValues();
        float[] pts = new float[values.length * 2];
        for (int i = 0; i < values.length; i++)
            pts[i * 2] = values[i];
        mLeftAxisTransformer.pointValuesToPixel(pts);

        mGridPaint.setColor(mXAxis.getGridColor());
        mLabelPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < values.length; i++) {
            float x = pts[i * 2];
            if (mXAxis.isDrawGridLinesEnabled())
                c.drawLine(x, mViewPortHandler.contentTop(), x, mViewPortHandler.contentBottom(), mGridPaint);
            if (mXAxis.isDrawLabelsEnabled())
                c.drawText(mLabelFormat.format(values[i]), x,
                        mViewPortHandler.contentBottom() + mLabelPaint.getTextSize() * 1.2f, mLabelPaint);
        }
        if (mXAxis.isDrawAxisLineEnabled())
            c.drawLine(mViewPortHandler.contentLeft(), mViewPortHandler.contentBottom(),
                    mViewPortHandler.contentRight(), mViewPortHandler.contentBottom(), mAxisLinePaint);
    }

    /** A color square and the label of every data set that has a label, in one row at the bottom. */
    private void drawLegend(Canvas c) {
        if (!mLegend.isEnabled())
            return;

        float size = mLabelPaint.getTextSize();
        float baseline = getHeight() - minOffsetPx();
        float x = mViewPortHandler.contentLeft();
        Paint square = new Paint();
        mLabelPaint.setTextAlign(Paint.Align.LEFT);
        for (int i = 0; i < mData.getDataSetCount(); i++) {
            IBarDataSet set = mData.getDataSetByIndex(i);
            if (set.getLabel() == null || set.getLabel().isEmpty())
                continue;
            square.setColor(set.getColor());
            c.drawRect(x, baseline - size, x + size, baseline, square);
            x += size * 1.5f;
            c.drawText(set.getLabel(), x, baseline, mLabelPaint);
            x += mLabelPaint.measureText(set.getLabel()) + size * 2f;
        }
    }
}
