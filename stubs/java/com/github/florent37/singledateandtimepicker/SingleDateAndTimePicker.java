// Stand-in for SingleDateAndTimePicker (com.github.florent37): the library is served by no reachable
// registry; only the members this app calls. A row of three wheels (day, hour, minute in steps)
// that holds one Date, kept between the minimum and maximum dates; the day wheel shows only when
// more than one day can be chosen.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SingleDateAndTimePicker extends LinearLayout {

    /** Days offered after the first one when no maximum date is set. */
    private static final int OPEN_DAYS = 30;

    private final NumberPicker dayWheel;
    private final NumberPicker hourWheel;
    private final NumberPicker minuteWheel;
    private final List<OnDateChangedListener> listeners = new ArrayList<>();

    private Date date = new Date();
    private Date minDate;
    private Date maxDate;
    private int stepSizeMinutes = 5;
    /** Midnight of the day at index 0 of the day wheel. */
    private Calendar firstDay;
    /** Set while the wheels are moved to the held date, so that moving them is not a pick. */
    private boolean syncing;

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        dayWheel = addWheel(context);
        hourWheel = addWheel(context);
        minuteWheel = addWheel(context);

        String[] hours = new String[24];
        for (int h = 0; h < 24; h++)
            hours[h] = (h % 12 == 0 ? 12 : h % 12) + (h < 12 ? " AM" : " PM");
        hourWheel.setMinValue(0);
        hourWheel.setMaxValue(23);
        hourWheel.setDisplayedValues(hours);

        buildMinuteWheel();
        syncWheels();
    }

    private NumberPicker addWheel(Context context) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        wheel.setOnValueChangedListener((picker, oldVal, newVal) -> onWheelMoved());
        addView(wheel, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        return wheel;
    }

    /** Shows date without telling the listeners. */
    public void setDefaultDate(Date date) {
        this.date = clamp(date);
        syncWheels();
    }

    /** Earliest date that can be picked; a held date before it moves up to it. */
    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        this.date = clamp(date);
        syncWheels();
    }

    /** Latest date that can be picked; a held date after it moves down to it. */
    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        this.date = clamp(date);
        syncWheels();
    }

    /** Step of the minute wheel, e.g. 15 offers :00, :15, :30 and :45. */
    public void setStepSizeMinutes(int minutes) {
        this.stepSizeMinutes = minutes;
        buildMinuteWheel();
        syncWheels();
    }

    /** The held date: the default or minimum/maximum date until a wheel is moved, then the pick. */
    public Date getDate() {
        return new Date(date.getTime());
    }

    public void addOnDateChangedListener(OnDateChangedListener listener) {
        listeners.add(listener);
    }

    private Date clamp(Date d) {
        if (minDate != null && d.before(minDate))
            d = minDate;
        if (maxDate != null && d.after(maxDate))
            d = maxDate;
        return new Date(d.getTime());
    }

    private void buildMinuteWheel() {
        int count = (59 / stepSizeMinutes) + 1;
        String[] labels = new String[count];
        for (int i = 0; i < count; i++)
            labels[i] = String.format(Locale.US, "%02d", i * stepSizeMinutes);
        minuteWheel.setDisplayedValues(null);
        minuteWheel.setMinValue(0);
        minuteWheel.setMaxValue(count - 1);
        minuteWheel.setDisplayedValues(labels);
    }

    private static Calendar midnight(Date d) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    /** Rebuilds the day wheel from the first to the last day that can be picked and moves all wheels to the held date. */
    private void syncWheels() {
        syncing = true;

        firstDay = midnight(minDate != null ? minDate : date);
        Calendar lastDay;
        if (maxDate != null) {
            lastDay = midnight(maxDate);
        } else {
            lastDay = (Calendar) firstDay.clone();
            lastDay.add(Calendar.DAY_OF_MONTH, OPEN_DAYS);
            if (lastDay.before(midnight(date)))
                lastDay = midnight(date);
        }

        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE d MMM", Locale.getDefault());
        Calendar held = midnight(date);
        List<String> days = new ArrayList<>();
        int selectedDay = 0;
        Calendar day = (Calendar) firstDay.clone();
        while (!day.after(lastDay)) {
            if (day.equals(held))
                selectedDay = days.size();
            // Every day, today included, shows as a date; the library labels the current day
            // "Today".
            days.add(dayFormat.format(day.getTime()));
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        if (days.isEmpty())
            days.add(dayFormat.format(firstDay.getTime()));

        dayWheel.setDisplayedValues(null);
        dayWheel.setMinValue(0);
        dayWheel.setMaxValue(days.size() - 1);
        dayWheel.setDisplayedValues(days.toArray(new String[0]));
        dayWheel.setWrapSelectorWheel(false);
        dayWheel.setValue(selectedDay);
        // The day wheel hides itself when only one day fits; the library shows it unless days are
        // turned off.
        dayWheel.setVisibility(days.size() > 1 ? VISIBLE : GONE);

        Calendar c = Calendar.getInstance();
        c.setTime(date);
        hourWheel.setValue(c.get(Calendar.HOUR_OF_DAY));
        minuteWheel.setValue(c.get(Calendar.MINUTE) / stepSizeMinutes);

        syncing = false;
    }

    /** Takes the wheels' day, hour and minute as the new date, kept within the bounds, and tells the listeners. */
    private void onWheelMoved() {
        if (syncing)
            return;

        Calendar c = (Calendar) firstDay.clone();
        c.add(Calendar.DAY_OF_MONTH, dayWheel.getValue());
        c.set(Calendar.HOUR_OF_DAY, hourWheel.getValue());
        c.set(Calendar.MINUTE, minuteWheel.getValue() * stepSizeMinutes);
        date = clamp(c.getTime());
        syncWheels();

        String displayed = new SimpleDateFormat("EEE d MMM h:mm a", Locale.getDefault()).format(date);
        for (OnDateChangedListener listener : listeners)
            listener.onDateChanged(displayed, getDate());
    }

    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }
}
