/*
 * Lists four schedule periods, each with an id, a label and a default time, plus a map from id to
 * period. valueOf(int) returns the period for an id and null for an id not in the map.
 */
package net.lanlatra.android.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import net.lanlatra.android.AppLog;

public enum Period {

	/**
	 * Ids run 0 to 3 in declaration order; these ids are the keys the static map below is built
	 * on.
	 */
	MORNING(0, "Morning", 360),
	DAY(1, "Day", 480),
	EVENING(2, "Evening", 1080),
	NIGHT(3, "Night", 1320);
	
	private static final String LOG_TAG = Period.class.getSimpleName();

	private final int id;
	private final String label;
	private final int defaultTime;

	Period(int id, String label, int defaultTime) {
		this.id = id;
		this.label = label;
		this.defaultTime = defaultTime;
	}

    public int getId() { return id; }
    public String getLabel() { return label; }
    public int getDefaultTime() { return defaultTime; }

	private static Map<Integer, Period> ids_ = new HashMap<Integer, Period>();
	static {
		for (Period o : EnumSet.allOf(Period.class)) {
			ids_.put(o.getId(), o);
		}
	}

	public static Period valueOf(int id) {
		try {
			return ids_.get(id);
		} catch (Exception e) {
			AppLog.warn(LOG_TAG, id + " is unrecognized value for Period");
			return null;
		}
	}
}
