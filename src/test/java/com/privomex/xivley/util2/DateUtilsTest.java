/*
 * Checks the date helpers against fixed values: twelve-hour text and minutes after midnight
 * converted both ways, a label split into hour and minute, the local bounds of a day, and a pause
 * end in epoch seconds.
 */
package com.privomex.xivley.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

/** The date helpers the schedule editor and the pause popup rest on. */
public class DateUtilsTest {

    @Test
    public void scheduleTimeTextAndMinutesAfterMidnightConvertBothWays() {
        // 6:30 PM is 18 × 60 + 30 = 1110; 12 AM counts as hour 0, giving 15, and 12 PM as hour 12,
        // giving 720.
        assertEquals(1110, DateUtils.timeToMinutes("6:30 PM"));
        assertEquals(15, DateUtils.timeToMinutes("12:15 AM"));
        assertEquals(720, DateUtils.timeToMinutes("12:00 PM"));
        assertEquals("6:30 PM", DateUtils.formatTime(1110));
        assertEquals("12:15 AM", DateUtils.formatTime(15));
    }

    @Test
    public void scheduleLabelIsSplitIntoHourAndMinute() {
        assertEquals(6, DateUtils.getHourFromTime("06:30"));
        assertEquals(30, DateUtils.getMinuteFromTime("06:30"));
        // A PM label gives the 24-hour hour: 6 + 12 = 18.
        assertEquals(18, DateUtils.getHourFromTime("6:30 PM"));
    }

    @Test
    public void dayRunsFromLocalMidnightToItsLastMillisecond() {
        Date date = new Date();
        long start = DateUtils.startOfDayMillis(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(start);
        // None of the four fields can be negative, so their sum is zero only at exactly midnight.
        assertEquals(0, calendar.get(Calendar.HOUR_OF_DAY) + calendar.get(Calendar.MINUTE)
                + calendar.get(Calendar.SECOND) + calendar.get(Calendar.MILLISECOND));
        assertTrue(start <= date.getTime() && date.getTime() <= DateUtils.endOfDayMillis(date));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(calendar.getTimeInMillis() - 1, DateUtils.endOfDayMillis(date));
    }

    @Test
    public void pauseEndIsNowPlusTheMinutesInEpochSeconds() {
        long before = System.currentTimeMillis() / 1000;
        long end = DateUtils.epochSecondsAfterMinutes(15);
        long after = System.currentTimeMillis() / 1000;
        // The clock is read before and after the call because the result must fall between the
        // two; 15 minutes is 900 seconds.
        assertTrue(end >= before + 900 && end <= after + 900);
    }
}
