/*
 * Shows thermostat history per hour as two overlaid charts: bars for minutes run and a line for
 * air temperature. After the view is built, onActivityCreated styles the axis labels and asks
 * RuntimePresenter for data, which comes back through showData or showError. bindData copies the
 * days into runtimeData, trims today's future hours and draws day 1, today. Swipes on the charts
 * or axes move selectedDay between 1 and at most 15, redraw both charts and report the day's label
 * and total runtime to the OnDayChangeListener. selectTab decides which of the two charts is
 * visible.
 */
package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.schedule.DailyRuntime;
import com.privomex.xivley.app.model.schedule.RunSegment;
import com.privomex.xivley.app.model.schedule.SampleResult;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.DateUtils;
import com.privomex.xivley.util2.TemperatureConverter;
import com.privomex.xivley.binding.ChartsBaseBinding;
import com.privomex.xivley.customviews.RoundedBarChartRenderer;
import com.privomex.xivley.span.CustomTypefaceSpan;
import com.privomex.xivley.ui.touch.GestureTouchListener;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RuntimeFragment extends androidx.fragment.app.Fragment implements RuntimeContract.View {

    private final static String TAG = RuntimeFragment.class.getSimpleName();
    private ChartsBaseBinding binding;
    private Context context;
    private RuntimeContract.Presenter presenter;
    /**
     * Receives the day label and runtime text whenever the shown day changes; when it is null,
     * notifyDayChanged does nothing.
     */
    private OnDayChangeListener dayChangeListener;
    private Thermostat settings;
    /**
     * Current date-time in the organization's time zone, taken once per loadData; the request
     * date, every day label and today's hour cut-off are all derived from it.
     */
    private String deviceKey;
    /**
     * Copy of the last fetched result: index 0 is labelled as today and later indexes get day
     * labels by offset, so selectedDay - 1 picks the shown entry.
     */
    private DailyRuntime runtimeData;
    /**
     * 1-based position of the shown day: 1 is today and larger values are older, capped at 15 by
     * previousDay.
     */
    private int selectedDay;
    /**
     * Last tab id passed to selectTab and reapplied after each day change; it stays 0 until
     * selectTab is first called.
     */
    private int selectedTab;

    /**
     * Reused buffer, cleared each time the temperature line is redrawn.
     */
    private ArrayList<Point> temperaturePoints = new ArrayList<>();
    /**
     * Reused buffer, cleared each time the bars are rebuilt.
     */
    private ArrayList<com.github.mikephil.charting.data.BarEntry> runtimeEntries = new ArrayList<>();

    @Override
    public void setPresenter(RuntimeContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_runtime, container, false);
        // RuntimePresenter's constructor calls setPresenter(this), so the field already holds this
        // same object before the assignment.
        presenter = new RuntimePresenter(this);
        // Read once here; the device id and the temperature format used by every later draw come
        // from this object.
        settings = PrefsManager.getInstance().getDeviceInfo();

        setupTouchListeners();
        setupChart();

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view exists; styleUnitText needs the context stored in onAttach.
        styleChartLabels(binding.xAxisTimeLayout);
        styleChartLabels(binding.yAxisRuntimeLayout);
        applyTempLabels(binding.yAxisTempLayout);
        // Starts the network request; its result arrives later through showData or showError.
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The temperature line is rebuilt only while it is visible; selectTab does the same when
        // it shows the chart again.
        if (binding.tempChart.getVisibility() == View.VISIBLE)
            binding.tempChart.refreshPath();
    }

    public void setDayChangeListener(OnDayChangeListener onDayChangeListener) {
        this.dayChangeListener = onDayChangeListener;
    }

    private void setupTouchListeners() {
        // All four touch targets get the same behaviour: a swipe right goes one day older and a
        // swipe left one day newer.
        binding.runTimeChart.setOnTouchListener(new GestureTouchListener(requireActivity()) {
            @Override
            public void onSwipeRight() {
                previousDay();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Without a network connection the event is not consumed, so no swipe is detected.
                if (AppUtils.isNetworkConnected(RuntimeFragment.this.requireActivity())) {
                    return super.onTouch(v, event);
                }
                return false;
            }

            @Override
            public void onSwipeLeft() {
                nextDay();
            }
        });

        // Same swipe handling as the bar chart, here for the temperature line.
        binding.tempChart.setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void onSwipeRight() {
                previousDay();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (AppUtils.isNetworkConnected(RuntimeFragment.this.requireActivity())) {
                    return super.onTouch(v, event);
                }
                return false;
            }

            @Override
            public void onSwipeLeft() {
                nextDay();
            }
        });

        binding.yAxisRuntimeLayout.setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void onSwipeRight() {
                previousDay();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (AppUtils.isNetworkConnected(RuntimeFragment.this.requireActivity())) {
                    return super.onTouch(v, event);
                }
                return false;
            }

            @Override
            public void onSwipeLeft() {
                nextDay();
            }
        });

        binding.yAxisTempLayout.setOnTouchListener(new GestureTouchListener(context) {
            @Override
            public void onSwipeRight() {
                previousDay();
            }

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (AppUtils.isNetworkConnected(RuntimeFragment.this.requireActivity())) {
                    return super.onTouch(v, event);
                }
                return false;
            }

            @Override
            public void onSwipeLeft() {
                nextDay();
            }
        });
    }

    private void setupChart() {
        binding.tempChart.setLineStyle(context.getResources().getDimension(R.dimen.temp_graph_stroke_width),
                androidx.core.content.ContextCompat.getColor(requireActivity(), R.color.color_lux_orange));
    }

    private void loadData() {
        // A detached fragment sends no request.
        if (context == null)
            return;

        deviceKey = DateUtils.getCurrentDateTime(PrefsManager.getInstance().getOrganizationInfo().getTimeZone());
        String requestingDate = DateUtils.getRequestDate(deviceKey);
        // The date sent is the request form of deviceKey, the same string getCacheKey returns.
        presenter.fetchRuntime(settings.getId(), requestingDate);
    }

    private String getCacheKey() {
        return DateUtils.getRequestDate(deviceKey);
    }

    private void bindData(DailyRuntime runtime) {
        // Every new result resets the view to today.
        selectedDay = 1;
        // A null or empty list leaves runtimeData and the charts as they were.
        if ((runtime != null && runtime.getDailyRuntime() != null && runtime.getDailyRuntime().size() > 0)) {
            // New container, but the SampleResult objects are the same instances as in the input,
            // so setNote below also changes them.
            runtimeData = new DailyRuntime(runtime.getDeviceId(), runtime.getCurrentDate());
            for (int i = 1; i <= runtime.getDailyRuntime().size(); i++) {
                SampleResult item = runtime.getDailyRuntime().get(i - 1);
                // The capacity of 15 is only an initial size; a longer list still fits.
                if (runtimeData.getDailyRuntime() == null)
                    runtimeData.setDailyRuntime(new ArrayList(15));
                runtimeData.getDailyRuntime().add((i - 1), item);

                // Null entries keep their slot so positions still match day offsets; the notify
                // and draw methods handle them.
                if (item != null)
                    runtimeData.getDailyRuntime().get(i - 1)
                        .setNote(i == 1 ? DateUtils.getTodayLabel(deviceKey) : DateUtils.getDayLabel(getCacheKey(), deviceKey, i - 1));
            }
            // Must run before drawing, so today's charts stop at the current hour.
            removeFutureHours();

            notifyDayChanged();
            drawTemperatureChart();
            drawRuntimeChart();
            // Only label opacity changes here; chart visibility stays as selectTab last set it.
            highlightTab(R.id.btnRunTime);
        }
    }

    private void removeFutureHours() {
        if (runtimeData != null && runtimeData.getDailyRuntime() != null && runtimeData.getDailyRuntime().size() > 0) {
            if (runtimeData.getDailyRuntime().get(0) != null && runtimeData.getDailyRuntime().get(0).getSamples() != null) {
                // The hour of deviceKey is used as the last sample index to keep for today.
                int currentHour = DateUtils.getHour(deviceKey);
                Log.d(TAG, "CURRENT_HOUR:: " + currentHour);

                int index = 0;
                for (Iterator<RunSegment> iter = runtimeData.getDailyRuntime().get(0).getSamples().iterator(); iter.hasNext(); ) {
                    iter.next();
                    // Example: at hour 9, samples 0 to 9 stay and sample 10 onward are removed
                    // through the iterator, which avoids a ConcurrentModificationException.
                    if (index > currentHour)
                        iter.remove();
                    index++;
                }
            }

        }
    }

    private void notifyDayChanged() {
        // Skipped when no listener is set or selectedDay points past the end of the list.
        if (dayChangeListener != null && hasDataForSelectedDay()) {
            if (runtimeData.getDailyRuntime().get(selectedDay - 1) != null) {
                dayChangeListener.onSelectedDayChange(selectedDay,
                        runtimeData.getDailyRuntime().get(selectedDay - 1).getNote(),
                        runtimeData.getDailyRuntime().get(selectedDay - 1).getTotalRuntime());
            } else {
                notifyDefaultDay();
            }
        }
    }

    private boolean hasDataForSelectedDay() {
        // True when selectedDay - 1 is a valid index; with 3 entries, days 1 to 3 pass and day 4
        // fails. The entry itself may still be null.
        return (runtimeData != null && runtimeData.getDailyRuntime() != null &&
                runtimeData.getDailyRuntime().size() > 0
                && runtimeData.getDailyRuntime().size() > (selectedDay - 1));
    }

    /**
     * Reached only when the selected entry is null, so the day label is built from the selected
     * day rather than read from the entry.
     */
    private void notifyDefaultDay() {
        dayChangeListener.onSelectedDayChange(selectedDay,
                selectedDay == 1 ? DateUtils.getTodayLabel(deviceKey) : DateUtils.getDayLabel(getCacheKey(), deviceKey, selectedDay - 1),
                context.getString(R.string.default_runtime));
    }

    private void drawTemperatureChart() {
        if (!hasDataForSelectedDay())
            return;

        SampleResult selectedItem = runtimeData.getDailyRuntime().get((selectedDay - 1));
        if (selectedItem != null) {
            // Cleared only for a non-null entry; a null day leaves the previous line on screen.
            temperaturePoints.clear();

            if (selectedItem.getSamples() != null) {
                List<RunSegment> temperatureList = selectedItem.getSamples();
                // index counts plotted points; lastItem is the sample position of the latest
                // plotted point and stays 0 until a later position is plotted.
                int index = 0;
                int lastItem = 0;

                for (int i = 0; i < temperatureList.size(); i++) {
                    RunSegment item = temperatureList.get(i);
                    if (item != null) {
                        int temp = 0;

                        // Format 1 plots the raw reading; any other format first goes through
                        // TemperatureConverter.roundForUnit.
                        if (settings.getTempFormat() == 1) {
                            temp = item.getAirTemp();
                        } else {
                            temp = TemperatureConverter.roundForUnit((double) item.getAirTemp(), 0);
                        }

                        // an unknown reading takes an earlier sample's value
                        if (i != 0 && temp == -1 && lastItem != 0) {
                            temp = temperatureList.get(lastItem - 1).getAirTemp();
                        }

                        if (temp != -1) {//ignore unknown Temp
                            // Clamps to the chart's range, 50 to 90 for format 1 and 10 to 30
                            // otherwise; example: a reading of 95 under format 1 is plotted as 90.
                            if (settings.getTempFormat() == 1) {
                                if (temp < 50)
                                    temp = 50;
                                else if (temp > 90)
                                    temp = 90;
                            } else {
                                if (temp < 10)
                                    temp = 10;
                                else if (temp > 30)
                                    temp = 30;
                            }
                            // The x value is the sample position, so a skipped reading leaves a
                            // gap at its hour instead of shifting later points left.
                            temperaturePoints.add(index, new Point(i, temp));
                            lastItem = i;
                            index++;
                        }
                    }
                }
            }
            // The flag tells the chart whether format 1 is in use.
            binding.tempChart.setData(temperaturePoints, settings.getTempFormat() == 1);
            binding.tempChart.invalidate();
        } else {
            Log.d(TAG, "NO DATA AVAILABLE:: " + selectedDay);
        }
    }

    private void drawRuntimeChart() {
        if (!hasDataForSelectedDay())
            return;

        SampleResult selectedItem = runtimeData.getDailyRuntime().get((selectedDay - 1));

        if (selectedItem != null) {
            // Bars start at x = 1, so 24 hourly bars fill the 0.5 to 24.5 axis range set in
            // updateChart.
            int index = 1;

            runtimeEntries.clear();
            if (selectedItem.getSamples() != null) {
                for (RunSegment item : selectedItem.getSamples()) {
                    if (item != null) {
                        // Idle hours get a fixed 2 on the 0 to 60 minute axis, which shows as a
                        // short bar; running hours use the run time converted by
                        // DateUtils.toMinutes.
                        float runtime = item.isRunning() ? DateUtils.toMinutes(item.getRunTime()) : 2;
                        com.github.mikephil.charting.data.BarEntry entry = new com.github.mikephil.charting.data.BarEntry(index, runtime);
                        runtimeEntries.add(entry);
                    }
                    // Also incremented for null samples, so later bars keep their hour position.
                    index++;
                }
            }

            // MPAndroidChart expects entries in ascending x order.
            Collections.sort(runtimeEntries, new com.github.mikephil.charting.utils.EntryXComparator());
            // Shows the bars; on day changes selectTab runs afterwards and may hide them again for
            // the temperature tab.
            updateChart(true);
        } else {
            Log.d(TAG, "NO DATA AVAILABLE:: " + selectedDay);
        }
    }

    @Override
    public void showData(DailyRuntime data) {
        // Dismissed before the checks, so the dialog closes even when the result is dropped.
        DialogUtils.getInstance().dismissProgressDialog();
        // A result that arrives after the fragment is removed is ignored.
        if (data != null && isAdded()) {
            bindData(data);
        }
    }

    public void attachPresenter(RuntimeContract.Presenter presenter) {
        this.presenter = presenter;
    }

    private void updateChart(boolean enableAnimation) {
        try {
            BarChart chart = binding.runTimeChart;

            // Once the chart has data, its styling is kept and only the values and visibility of
            // the first data set change; both the data and the chart must then be told to
            // recompute.
            if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
                com.github.mikephil.charting.data.BarDataSet data = (com.github.mikephil.charting.data.BarDataSet) chart.getData().getDataSetByIndex(0);
                data.setValues(runtimeEntries);
                // The flag sets visibility, not animation: false hides the bars without removing
                // them.
                data.setVisible(enableAnimation);
                chart.getData().notifyDataChanged();
                chart.notifyDataSetChanged();
                chart.invalidate();
            } else {
                // First use builds and styles the single data set and both axes.
                com.github.mikephil.charting.data.BarDataSet dataSet = new com.github.mikephil.charting.data.BarDataSet(runtimeEntries, "");
                dataSet.setDrawValues(false);

                dataSet.setColor(androidx.core.content.ContextCompat.getColor(requireActivity(), R.color.runtime_selector_bg_color));
                dataSet.setHighLightColor(androidx.core.content.ContextCompat.getColor(requireActivity(), R.color.runtime_selector_bg_color));
                chart.getLegend().setEnabled(false);
                chart.setDescription(null);
                chart.setHardwareAccelerationEnabled(false);
                chart.setMinOffset(0f);
                chart.setScaleEnabled(false);
                chart.setRenderer(new RoundedBarChartRenderer(chart, chart.getAnimator(), chart.getViewPortHandler()));

                chart.getAxisRight().setEnabled(false);
                // Five evenly spaced grid lines over 0 to 60 minutes, at 0, 15, 30, 45 and 60.
                chart.getAxisLeft().setLabelCount(5, true);
                chart.getAxisLeft().setDrawGridLines(true);
                chart.getAxisLeft().setGridColor(androidx.core.content.ContextCompat.getColor(requireActivity(), R.color.colorPrimaryTint3));
                chart.getAxisLeft().setDrawLabels(false);
                chart.getAxisLeft().setDrawAxisLine(true);
                chart.getAxisLeft().setAxisMinimum(0f);
                chart.getAxisLeft().setAxisMaximum(60f);//60mins

                // Leaves half a unit on each side of the bars at x = 1 to 24.
                chart.getXAxis().setAxisMinimum(0.5f);
                chart.getXAxis().setAxisMaximum(24.5f);
                chart.getXAxis().setPosition(com.github.mikephil.charting.components.XAxis.XAxisPosition.BOTTOM);
                chart.getXAxis().setEnabled(false);

                ArrayList<com.github.mikephil.charting.interfaces.datasets.IBarDataSet> dataSets = new ArrayList<>();
                dataSets.add(dataSet);

                dataSet.setVisible(enableAnimation);
                dataSet.setHighlightEnabled(false);

                com.github.mikephil.charting.data.BarData data = new com.github.mikephil.charting.data.BarData(dataSets);
                // Each bar fills 0.7 of its one-unit slot.
                data.setBarWidth(0.7f);
                chart.setData(data);
            }
        } catch (NegativeArraySizeException e) {
            // A NegativeArraySizeException from the chart is printed, and the rest of the update
            // is abandoned.
            e.printStackTrace();
        }
    }

    @Override
    public void showError(String message) {
        DialogUtils.getInstance().dismissProgressDialog();
        if (context == null)
            return;

        // Hides any bars on screen while the alert is shown.
        updateChart(false);

        DialogUtils.getInstance().showAlert(context, message);
    }

    private void highlightTab(int selectedTab) {
        if (context == null)
            return;

        // The active axis labels are fully opaque and the other axis dims to 0.4; the both tab
        // makes both opaque, and an unknown id changes nothing.
        switch (selectedTab) {
            case R.id.btnTemperature:
                setTextAlpha(binding.yAxisTempLayout, 1);
                setTextAlpha(binding.yAxisRuntimeLayout, 0.4f);
                break;
            case R.id.btnRunTime:
                setTextAlpha(binding.yAxisRuntimeLayout, 1);
                setTextAlpha(binding.yAxisTempLayout, 0.4f);
                break;
            case R.id.btnBoth:
                setTextAlpha(binding.yAxisTempLayout, 1);
                setTextAlpha(binding.yAxisRuntimeLayout, 1);
                break;
        }
    }

    private void setTextAlpha(ViewGroup parent, float alpha) {
        // Only direct TextView children change; nested groups are left alone.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof TextView) {
                child.setAlpha(alpha);

            }
        }
    }

    private void styleChartLabels(ViewGroup parent) {
        // Looks one level into child groups as well as at direct TextView children.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof ViewGroup) {
                for (int j = 0; j < ((ViewGroup) child).getChildCount(); j++) {
                    View cc = ((ViewGroup) child).getChildAt(j);
                    if (cc instanceof TextView) {
                        styleUnitText((TextView) cc);
                    }
                }
            } else if (child instanceof TextView) {
                styleUnitText((TextView) child);
            }
        }
    }

    private void styleUnitText(TextView tv) {
        Spannable spannable = new SpannableString(tv.getText());
        //get min AM or PM or Y axis unit
        Typeface gothamtypeface = Typeface.create(androidx.core.content.res.ResourcesCompat.getFont(context, R.font.gothamlight), Typeface.BOLD);
        // The first match wins in this order: minutes unit, AM, PM; text with none of them is left
        // unchanged.
        int start = -1;
        if (tv.getText().toString().contains(context.getString(R.string.y_axis_runtime_unit_min))) {
            start = tv.getText().toString().indexOf(context.getString(R.string.y_axis_runtime_unit_min));
        } else if (tv.getText().toString().contains(context.getString(R.string.x_axis_time_unit_am))) {
            start = tv.getText().toString().indexOf(context.getString(R.string.x_axis_time_unit_am));
        } else if (tv.getText().toString().contains(context.getString(R.string.x_axis_time_unit_pm))) {
            start = tv.getText().toString().indexOf(context.getString(R.string.x_axis_time_unit_pm));
        } else {
            return;
        }
        // Everything from the unit to the end of the text is drawn at 70% size.
        spannable.setSpan(new RelativeSizeSpan(0.7f), start, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // The TypefaceSpan constructor taking a Typeface exists only from API 28; older versions
        // use CustomTypefaceSpan.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            spannable.setSpan(new TypefaceSpan(gothamtypeface), start, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        } else {
            spannable.setSpan(new CustomTypefaceSpan("gothamlight.otf", gothamtypeface), start, spannable.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }

        tv.setText(spannable);
    }

    private void applyTempLabels(ViewGroup parent) {
        // Format 1 keeps the labels from the layout; any other format replaces them with the
        // x_axis_tempC_values array.
        if (settings.getTempFormat() == 1)
            return;

        int tempeIndex = 0;
        String[] tempeArr = context.getResources().getStringArray(R.array.x_axis_tempC_values);

        for (int i = 0; i < parent.getChildCount(); i++) {
            // Only even child positions get a label; example: children 0, 2 and 4 get array
            // entries 0, 1 and 2.
            if (!AppUtils.isOdd(i)) {
                View child = parent.getChildAt(i);
                if (child instanceof TextView) {
                    ((TextView) child).setText(tempeArr[tempeIndex]);
                }
                // Advances even for a non-TextView child, so array positions stay tied to the even
                // slots.
                tempeIndex++;
            }
        }
    }

    public void selectTab(int checkedId) {
        // Saved so that day changes can reapply the same tab.
        this.selectedTab = checkedId;
        highlightTab(checkedId);

        switch (checkedId) {
            case R.id.btnTemperature:
                // The path is refreshed before the chart becomes visible again.
                if (binding.tempChart.getVisibility() == View.INVISIBLE) {
                    binding.tempChart.refreshPath();
                    binding.tempChart.setVisibility(View.VISIBLE);
                }
                // Temperature only: the bars stay in the chart but are hidden.
                updateChart(false);
                break;
            case R.id.btnRunTime://show only runtime chart
                binding.tempChart.setVisibility(View.INVISIBLE);
                updateChart(true);
                break;
            case R.id.btnBoth://show both temperature and runtime chart
                if (binding.tempChart.getVisibility() == View.INVISIBLE) {
                    binding.tempChart.refreshPath();
                    binding.tempChart.setVisibility(View.VISIBLE);
                }
                updateChart(true);
                break;
        }
    }

    public void previousDay() {//Swipe right
        // Day 15 is the oldest reachable day, whatever the list size.
        if (selectedDay == 15) // oldest day reached
            return;

        // Steps one day older and rolls back if that index has no entry; example: with 4 entries,
        // a move from day 4 to 5 is undone.
        selectedDay++;
        if (!hasDataForSelectedDay()) {
            selectedDay--;
            return;
        }
        notifyDayChanged();
        drawTemperatureChart();//to load temperature chart
        drawRuntimeChart();//to load runtime chart
        // Reapplies chart visibility, because drawRuntimeChart above always shows the bars.
        selectTab(selectedTab);
        Log.d(TAG, "onPreviousDaySelected:: " + selectedDay);
    }

    public void nextDay() {
        Log.d(TAG, "onNextDaySelected:: Before" + selectedDay);
        if (selectedDay == 1)// current day reached
            return;

        // No range check is needed: every smaller day was reachable before.
        selectedDay--;

        notifyDayChanged();
        drawTemperatureChart();
        drawRuntimeChart();
        selectTab(selectedTab);
        Log.d(TAG, "onNextDaySelected:: After" + selectedDay);
    }

    public interface OnDayChangeListener {
        /**
         * dayCount is the 1-based selectedDay, day is its label and runtime is the entry's total
         * runtime text or the default string.
         */
        void onSelectedDayChange(int dayCount, String day, String runtime);
    }
}
