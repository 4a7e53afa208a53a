package net.lanlatra.android.model;

import java.util.Calendar;

/**
 * Schedule days as the thermostat numbers them: Monday is 0, Sunday is 6.
 */
public enum Day {
	MONDAY("Monday"), TUESDAY("Tuesday"), WEDNESDAY("Wednesday"), THURSDAY("Thursday"), FRIDAY("Friday"), SATURDAY("Saturday"), SUNDAY("Sunday");

	private final String label;

	Day(String label) {
		this.label = label;
	}

	/**
	 * The id is the ordinal, so the constants must keep their Monday-first order.
	 */
	public int getId() { return ordinal(); }
	public String getLabel() { return label; }

	public static Day valueOf(int id) {
		// An id outside 0 to 6 throws ArrayIndexOutOfBoundsException.
		return values()[id];
	}

	/**
	 * Calendar counts Sunday as 1 and Saturday as 7.
	 */
	public static Day fromCalendarDayOfWeek(int dayOfWeek) {
		// Sunday (1) gives 6, Monday (2) gives 0 and Saturday (7) gives 5.
		return valueOf((dayOfWeek + 5) % 7);
	}
}
