package com.github.florent37.singledateandtimepicker;

import static org.junit.Assert.assertEquals;

import android.widget.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/** The schedule editor's bounds: a picked time never leaves the picker's min..max window. */
@RunWith(RobolectricTestRunner.class)
public class SingleDateAndTimePickerTest {

    private static Date today(int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    @Test
    public void hourTurnedBeforeTheMinimumGivesTheMinimum() {
        SingleDateAndTimePicker picker = new SingleDateAndTimePicker(RuntimeEnvironment.getApplication(), null);
        picker.setDefaultDate(today(10, 0));
        picker.setMinDate(today(9, 30));
        picker.setMaxDate(today(11, 0));
        List<Date> reported = new ArrayList<>();
        picker.addOnDateChangedListener((displayed, date) -> reported.add(date));

        // the user turns the hour wheel (day, hour, minute) from 10 to 8
        NumberPicker hours = (NumberPicker) picker.getChildAt(1);
        hours.setValue(8);
        Shadows.shadowOf(hours).getOnValueChangeListener().onValueChange(hours, 10, 8);

        assertEquals(today(9, 30), picker.getDate());
        assertEquals(today(9, 30), reported.get(0));
    }
}
