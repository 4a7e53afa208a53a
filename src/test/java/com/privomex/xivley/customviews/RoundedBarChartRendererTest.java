/*
 * Renders a one-bar chart through RoundedBarChartRenderer onto a canvas that records every
 * rectangle passed to drawRoundRect, then checks the bar's pixel edges. The legend, right axis and
 * x axis are off and the minimum offset is zero, so the plot area is the whole 240 by 120 view and
 * each edge follows from the axis ranges alone.
 */
package com.privomex.xivley.customviews;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The runtime chart as RuntimeFragment sets it up: hour bars against a 0..60 minute axis. */
@RunWith(RobolectricTestRunner.class)
public class RoundedBarChartRendererTest {

    @Test
    public void barOfHourOneRunningThirtyMinutesFillsHalfTheHeightAtTheFirstSlot() {
        BarChart chart = new BarChart(RuntimeEnvironment.getApplication(), null);
        chart.getLegend().setEnabled(false);
        chart.setMinOffset(0f);
        chart.setRenderer(new RoundedBarChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));
        chart.getAxisRight().setEnabled(false);
        chart.getAxisLeft().setAxisMinimum(0f);
        chart.getAxisLeft().setAxisMaximum(60f);
        // Half-unit margins on x give 24 one-unit slots, so x = 1 maps to (1 - 0.5) * 10 = 5 px,
        // the centre of the first slot.
        chart.getXAxis().setAxisMinimum(0.5f);
        chart.getXAxis().setAxisMaximum(24.5f);
        chart.getXAxis().setEnabled(false);

        ArrayList<IBarDataSet> sets = new ArrayList<>();
        sets.add(new BarDataSet(new ArrayList<>(Collections.singletonList(new BarEntry(1, 30f))), ""));
        BarData data = new BarData(sets);
        // A width of 0.7 units is 7 px, so the bar spans 5 - 3.5 = 1.5 to 5 + 3.5 = 8.5 px.
        data.setBarWidth(0.7f);
        chart.setData(data);

        // 24 hour slots over 240 px: 10 px per hour; 60 minutes over 120 px: 2 px per minute
        chart.layout(0, 0, 240, 120);
        List<RectF> bars = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(240, 120, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
                // Each rectangle is copied, so the recorded edges stay fixed even if the same
                // RectF object is changed after the call.
                bars.add(new RectF(rect));
            }
        });

        assertEquals(1, bars.size());
        assertEquals(1.5f, bars.get(0).left, 0.01f);
        assertEquals(8.5f, bars.get(0).right, 0.01f);
        // 30 minutes at 2 px each is 60 px high, so the top is 120 - 60 = 60 and the bottom sits
        // on the zero line at 120.
        assertEquals(60f, bars.get(0).top, 0.01f);
        assertEquals(120f, bars.get(0).bottom, 0.01f);
    }
}
