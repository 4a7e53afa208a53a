/*
 * Holds one demand-response event, with @Expose fields for Gson, and formats its end time and its
 * start-to-end interval for a given time zone. Both formatters use US English patterns such as
 * "March 5" and "3:30 PM". Both methods share the two formatters and cache their result strings. A
 * cache is rebuilt only when it is empty or when either formatter's zone ID differs from the
 * requested zone.
 */
package net.lanlatra.android.model;

import com.google.gson.annotations.Expose;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import net.lanlatra.android.TemperatureFormatter;

public class DrEvent {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = DrEvent.class.getSimpleName();

	/**
	 * Prints the month name and the day with no ordinal suffix, e.g. "March 5";
	 * getDayOfMonthSuffix adds the suffix afterwards.
	 */
	private final SimpleDateFormat dateFormatter = new SimpleDateFormat("MMMM d", Locale.US);
	private final SimpleDateFormat timeFormatter = new SimpleDateFormat("h:mm a", Locale.US);
	/**
	 * Holds the last result of getEndFormatted, and intervalFormatted the last result of
	 * getIntervalFormatted; both start out null.
	 */
	private String endFormatted;
	private String intervalFormatted;

	@Expose
	private long eventId;
	@Expose
	private DrParticipationLevel level;
	@Expose
	private boolean allowsOptOut;
	@Expose
	private boolean optedOut;
	@Expose
	private boolean preCooling;
	@Expose
	private long startTime;
	@Expose
	private long endTime;

	public enum DrParticipationLevel {
		OptOut, Mandatory
	}

	public long getEventId() {
		return eventId;
	}

	public void setEventId(long eventId) {
		this.eventId = eventId;
	}

	public DrParticipationLevel getLevel() {
		return level;
	}

	public void setLevel(DrParticipationLevel level) {
		this.level = level;
	}

	public boolean allowsOptOut() {
		return allowsOptOut;
	}

	public void setAllowsOptOut(boolean allowsOptOut) {
		this.allowsOptOut = allowsOptOut;
	}

	public boolean optedOut() {
		return optedOut;
	}

	public void setOptedOut(boolean optedOut) {
		this.optedOut = optedOut;
	}

	public boolean preCooling() {
		return preCooling;
	}

	public void setPreCooling(boolean preCooling) {
		this.preCooling = preCooling;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public String getEndFormatted(TimeZone tz) {
		// Zones are compared by ID string rather than by object, so an equal zone passed as a new
		// TimeZone instance still uses the cache; tz must not be null.
		if (endFormatted == null || 
			!dateFormatter.getTimeZone().getID().equals(tz.getID()) ||		
			!timeFormatter.getTimeZone().getID().equals(tz.getID())) {
			dateFormatter.setTimeZone(tz);
			timeFormatter.setTimeZone(tz);
			Date end = new Date(endTime);
			
			Calendar endCal = new GregorianCalendar();
			endCal.setTime(end);
			// Setting the zone after the time keeps the same instant but makes reads such as
			// DAY_OF_MONTH use tz.
			endCal.setTimeZone(tz);
			
			Calendar now = new GregorianCalendar();
			now.setTimeZone(tz);
			
			// An event ending later today gives "at 5:00 PM"; one ending on another day gives e.g.
			// "on March 5th at 5:00 PM".
			if (TemperatureFormatter.isSameDay(endCal, now)) {
				endFormatted = "at " + timeFormatter.format(end);
			} else {
				endFormatted = "on " + dateFormatter.format(end) + getDayOfMonthSuffix(endCal.get(Calendar.DAY_OF_MONTH)) + " at " + timeFormatter.format(end);				
			}
		}
		return endFormatted;
	}

	public String getIntervalFormatted(TimeZone tz) {
		if (intervalFormatted == null || 
			!dateFormatter.getTimeZone().getID().equals(tz.getID()) ||		
			!timeFormatter.getTimeZone().getID().equals(tz.getID())) {		
			dateFormatter.setTimeZone(tz);
			timeFormatter.setTimeZone(tz);
			Date start = new Date(startTime);
			Date end = new Date(endTime);
			
			Calendar startCal = new GregorianCalendar();
			startCal.setTime(start);
			startCal.setTimeZone(tz);
			
			Calendar endCal = new GregorianCalendar();
			endCal.setTime(end);
			endCal.setTimeZone(tz);
			
			// On one day this gives e.g. "March 5th, 2:00 PM - 5:00 PM"; across days it gives
			// "March 5th, 11:00 PM - March 6th, 1:00 AM".
			if (TemperatureFormatter.isSameDay(startCal, endCal)) {
				intervalFormatted = dateFormatter.format(start)+ getDayOfMonthSuffix(startCal.get(Calendar.DAY_OF_MONTH)) + ", " + timeFormatter.format(start) + " - " +  timeFormatter.format(end);
			} else {
				intervalFormatted = dateFormatter.format(start)+ getDayOfMonthSuffix(startCal.get(Calendar.DAY_OF_MONTH)) + ", " + timeFormatter.format(start) + " - " +  dateFormatter.format(end)+ getDayOfMonthSuffix(endCal.get(Calendar.DAY_OF_MONTH)) + ", " + timeFormatter.format(end);
			}
		}
		return intervalFormatted;
	}

	/**
	 * Gives the English ordinal suffix for a day of the month, e.g. 1 → st, 2 → nd, 3 → rd, 4 →
	 * th, 21 → st, 22 → nd; values outside 1 to 31 give an empty string.
	 */
	private String getDayOfMonthSuffix(final int n) {
		if (n < 1 || n > 31) {
			return "";
		}
		// The teens are checked before n % 10; otherwise 11, 12 and 13 would get st, nd and rd.
		if (n >= 11 && n <= 13) {
			return "th";
		}
		switch (n % 10) {
		case 1:
			return "st";
		case 2:
			return "nd";
		case 3:
			return "rd";
		default:
			return "th";
		}
	}
}
