package com.privomex.xivley.util2;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date and time helpers. Schedule times are "h:mm AM/PM" text (e.g. "6:30 PM") or minutes after
 * midnight (1110 for 6:30 PM); cloud timestamps are ISO-8601 in UTC (e.g. "2021-05-01T18:30:00Z");
 * the runtime history keys its days by "yyyy-MM-dd HH:mm:ss" in the location's offset.
 */
public class DateUtils {

    private static final String TIME_FORMAT = "h:mm a";
    private static final String ISO_UTC_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String LOCAL_DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String REQUEST_DATE_FORMAT = "yyyy-MM-dd";
    private static final String LONG_DATE_FORMAT = "EEEE, MMMM d";
    private static final long MINUTE_MILLIS = 60 * 1000L;

    /**
     * Zone ids for the rows of the location's time zone list (R.array.time_zones), in the same
     * order; the location stores the row index.
     */
    private static final String[] TIME_ZONE_IDS = {
            "America/New_York",     // Eastern
            "America/Chicago",      // Central
            "America/Denver",       // Mountain
            "America/Phoenix",      // Arizona
            "America/Los_Angeles",  // Pacific
            "America/Anchorage",    // Alaska
            "Pacific/Honolulu",     // Hawaii
            "America/Halifax",      // Atlantic
            "America/St_Johns",     // Newfoundland
            "America/Regina",       // Saskatchewan
            "America/Mexico_City"   // Mexico City
    };

    /**
     * SimpleDateFormat is not thread-safe, so every call builds its own. Locale.US keeps the AM/PM
     * text and digits fixed whatever the phone's language.
     */
    private static SimpleDateFormat format(String pattern, TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(zone);
        return format;
    }

    private static SimpleDateFormat utc(String pattern) {
        return format(pattern, TimeZone.getTimeZone("UTC"));
    }

    private static SimpleDateFormat local(String pattern) {
        return format(pattern, TimeZone.getDefault());
    }

    /**
     * Text that does not parse gives the epoch.
     */
    private static Date parseUtc(String pattern, String text) {
        try {
            return utc(pattern).parse(text);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    //region schedule times

    /**
     * Local midnight at the start of the given date's day.
     */
    public static long startOfDayMillis(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * The last millisecond (23:59:59.999) of the given date's day.
     */
    public static long endOfDayMillis(Date date) {
        Calendar calendar = Calendar.getInstance();
        // The next midnight is found with Calendar, so days of 23 or 25 hours at DST changes still
        // end at 23:59:59.999.
        calendar.setTimeInMillis(startOfDayMillis(date));
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTimeInMillis() - 1;
    }

    public static Date addMinutes(Date date, int minutes) {
        // MINUTE_MILLIS is long, so the product is computed in long and large minute counts do not
        // overflow int.
        return new Date(date.getTime() + minutes * MINUTE_MILLIS);
    }

    public static Date subtractMinutes(Date date, int minutes) {
        return addMinutes(date, -minutes);
    }

    public static Date fifteenMinutesFromNow() {
        return addMinutes(new Date(), 15);
    }

    /**
     * The time of day as schedule text, e.g. "6:30 PM".
     */
    public static String formatTime(Date date) {
        return local(TIME_FORMAT).format(date);
    }

    /**
     * Minutes after midnight as schedule text: 330 gives "5:30 AM".
     */
    public static String formatTime(int minutesAfterMidnight) {
        Calendar calendar = Calendar.getInstance();
        // The date stays today's. The calendar is lenient, so 1440 rolls over to the next midnight
        // and gives "12:00 AM".
        calendar.set(Calendar.HOUR_OF_DAY, minutesAfterMidnight / 60);
        calendar.set(Calendar.MINUTE, minutesAfterMidnight % 60);
        return formatTime(calendar.getTime());
    }

    /**
     * Schedule text as minutes after midnight: "6:30 PM" gives 1110, "12:15 AM" 15. Text without
     * AM/PM is read as 24-hour time, so "06:30" gives 390.
     */
    public static long timeToMinutes(String time) {
        // Colons and whitespace both split, so "6:30 PM" gives ["6", "30", "PM"]. Text that is not
        // numeric throws NumberFormatException.
        String[] parts = time.trim().split("[:\\s]+");
        int hour = Integer.parseInt(parts[0]);
        int minute = Integer.parseInt(parts[1]);
        if (parts.length > 2) {
            // hour % 12 turns 12 into 0, so "12:30 PM" gives 750 and "12:30 AM" gives 30.
            hour = hour % 12 + (parts[2].equalsIgnoreCase("PM") ? 12 : 0);
        }
        return hour * 60L + minute;
    }

    public static int getHourFromTime(String time) {
        return (int) (timeToMinutes(time) / 60);
    }

    public static int getMinuteFromTime(String time) {
        return (int) (timeToMinutes(time) % 60);
    }

    /**
     * Today's day of the week on this device, Calendar-style: Sunday is 1, Saturday 7.
     */
    public static int getDayOfWeek() {
        return Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Today's day of the week in the given zone, Sunday 1 to Saturday 7.
     */
    public static int getDayOfWeekInZone(String timeZoneId) {
        return Calendar.getInstance(TimeZone.getTimeZone(timeZoneId)).get(Calendar.DAY_OF_WEEK);
    }

    /**
     * The time now in the given zone as schedule text, e.g. "6:30 PM".
     */
    public static String currentTimeIn(String timeZoneId) {
        return format(TIME_FORMAT, TimeZone.getTimeZone(timeZoneId)).format(new Date());
    }

    /**
     * The time now in the given zone as "HH.mm", so 18:30 reads as the number 18.30.
     */
    public static String currentHourMinuteIn(String timeZoneId) {
        // Minutes follow the dot as two digits, so 18:05 gives "18.05". The number 18.05 therefore
        // means five past six, not a fraction of an hour.
        return format("HH.mm", TimeZone.getTimeZone(timeZoneId)).format(new Date());
    }

    /**
     * Today's date in the given zone, e.g. "Monday, May 3".
     */
    public static String currentLongDateIn(String timeZoneId) {
        return format(LONG_DATE_FORMAT, TimeZone.getTimeZone(timeZoneId)).format(new Date());
    }

    /**
     * The zone id of a row of the time zone list; an index outside the list (e.g. -1, not set)
     * gives this device's zone.
     */
    public static String timezoneIdForIndex(int index) {
        if (index < 0 || index >= TIME_ZONE_IDS.length) {
            return TimeZone.getDefault().getID();
        }
        return TIME_ZONE_IDS[index];
    }

    public static String getWeekdayName() {
        // Unlike the other formats, this uses the device's language, so the weekday name is
        // localized.
        return new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
    }

    //endregion

    //region pause and override end times, sent as epoch seconds

    public static long toEpochSeconds(Date date) {
        return date.getTime() / 1000;
    }

    /**
     * The moment the given number of minutes from now, in epoch seconds.
     */
    public static long epochSecondsAfterMinutes(int minutes) {
        return toEpochSeconds(addMinutes(new Date(), minutes));
    }

    public static boolean isCurrentTimeAfter(long millis) {
        return System.currentTimeMillis() > millis;
    }

    //endregion

    //region cloud timestamps

    /**
     * An ISO-8601 UTC timestamp in epoch milliseconds; fractions and the zone suffix are not read.
     * Text that does not parse gives 0.
     */
    public static long parseIsoToMillis(String isoUtc) {
        // parse reads from the start and ignores trailing text, which is why fractions and "Z" are
        // skipped. The text is taken as UTC.
        return parseUtc(ISO_UTC_FORMAT, isoUtc).getTime();
    }

    /**
     * An ISO-8601 timestamp with its own offset, e.g. "2021-05-01T10:00:00-05:00" or "...Z".
     * Text that does not parse gives the epoch.
     */
    public static Date parseIsoWithZone(String timestamp) {
        // SimpleDateFormat's Z wants RFC 822 offsets, so "Z" becomes "+0000" and "-05:00" becomes
        // "-0500".
        String rfc822 = timestamp.replaceAll("Z$", "+0000").replaceAll("([+-]\\d\\d):(\\d\\d)$", "$1$2");
        try {
            return new SimpleDateFormat(ISO_UTC_FORMAT + "Z", Locale.US).parse(rfc822);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    /**
     * A timestamp pushed by the hub, written back as ISO-8601 UTC ("2021-05-01T18:30:00Z").
     */
    public static String formatToIsoUtc(String timestamp) {
        // Text that does not parse comes out as "1970-01-01T00:00:00Z".
        return utc(ISO_UTC_FORMAT + "'Z'").format(new Date(parseIsoToMillis(timestamp)));
    }

    /**
     * A UTC timestamp as the local time of day, e.g. "6:30 PM".
     */
    public static String utcToLocalTime(String isoUtc) {
        return formatTime(new Date(parseIsoToMillis(isoUtc)));
    }

    /**
     * A UTC timestamp as local date and time, e.g. "05/01/2021 6:30 PM".
     */
    public static String utcToLocalDateTime(String isoUtc) {
        return local("MM/dd/yyyy " + TIME_FORMAT).format(new Date(parseIsoToMillis(isoUtc)));
    }

    /**
     * A demand-response event's UTC end time as local "yyyy-MM-dd HH:mm:ss", the form isPast reads.
     */
    public static String formatEventDate(String isoUtc) {
        return local(LOCAL_DATE_TIME_FORMAT).format(new Date(parseIsoToMillis(isoUtc)));
    }

    /**
     * Whether a local "yyyy-MM-dd HH:mm:ss" time has passed.
     */
    public static boolean isPast(String localDateTime) {
        try {
            return isCurrentTimeAfter(local(LOCAL_DATE_TIME_FORMAT).parse(localDateTime).getTime());
        } catch (ParseException e) {
            // A time that does not parse never counts as past.
            return false;
        }
    }

    //endregion

    //region runtime history, keyed by the location's local time

    /**
     * The time now at the given offset from UTC, in hours (e.g. -5 or 5.5), as
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String getCurrentDateTime(double utcOffsetHours) {
        // Shifting now by the offset and formatting in UTC gives the wall clock at that offset.
        // For example, −5 at 18:30 UTC gives 13:30. Half hours are rounded to whole minutes first:
        // 5.5 gives 330.
        return utc(LOCAL_DATE_TIME_FORMAT).format(new Date(System.currentTimeMillis() + Math.round(utcOffsetHours * 60) * MINUTE_MILLIS));
    }

    /**
     * The day of a runtime key as the "yyyy-MM-dd" the runtime request takes.
     */
    public static String getRequestDate(String key) {
        // Parsing and formatting in UTC keeps the day from shifting with the phone's zone.
        // Anything after "yyyy-MM-dd" in the key is ignored.
        return utc(REQUEST_DATE_FORMAT).format(parseUtc(REQUEST_DATE_FORMAT, key));
    }

    public static int getHour(String key) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        // The key is parsed and read in UTC, so the hour returned is the hour written in the key,
        // whatever the phone's zone.
        calendar.setTime(parseUtc(LOCAL_DATE_TIME_FORMAT, key));
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    /**
     * The day of a runtime key, e.g. "Monday, May 3".
     */
    public static String getTodayLabel(String key) {
        return utc(LONG_DATE_FORMAT).format(parseUtc(REQUEST_DATE_FORMAT, key));
    }

    /**
     * The day the given number of days before the day of dateKey ("yyyy-MM-dd"), e.g. "Sunday,
     * May 2" one day back from "2021-05-03". key is the runtime key dateKey was taken from; the
     * day is read from dateKey.
     */
    public static String getDayLabel(String dateKey, String key, int daysBack) {
        // A UTC calendar has no DST, so going back whole days always lands on the previous date.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTime(parseUtc(REQUEST_DATE_FORMAT, dateKey));
        calendar.add(Calendar.DAY_OF_MONTH, -daysBack);
        return utc(LONG_DATE_FORMAT).format(calendar.getTime());
    }

    /**
     * A runtime sample's run time as minutes: "H:M" or "H:M:S" ("0:45:30" gives 45.5), or a plain
     * number of minutes.
     */
    public static float toMinutes(String runTime) {
        String[] parts = runTime.trim().split(":");
        if (parts.length == 1) {
            return Float.parseFloat(parts[0]);
        }
        // For example, "1:15" gives 75. Text that is not numeric throws NumberFormatException.
        float minutes = Float.parseFloat(parts[0]) * 60 + Float.parseFloat(parts[1]);
        if (parts.length > 2) {
            minutes += Float.parseFloat(parts[2]) / 60;
        }
        return minutes;
    }

    //endregion
}
