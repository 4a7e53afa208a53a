/*
 * Lists the fan modes, each with a numeric id and a display label. A static map from id to
 * constant lets valueOf(int) turn a numeric code back into a mode. An id that is not in the map
 * yields null.
 */
package net.lanlatra.android.model;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import net.lanlatra.android.AppLog;

public enum FanMode {
	AUTO(0, "Auto"), CIRCULATE(1, "Circulate"), ON(2, "On");
	
	private static final String LOG_TAG = FanMode.class.getSimpleName();
	
	private final int id;
	private final String label;
	
	FanMode(int id, String label) {
        this.id = id;
        this.label = label;
    }
	
    public int getId() { return id; }
    public String getLabel() { return label; }
	
	/**
	 * Filled once by the static block below during class initialisation, with the ids 0, 1 and 2.
	 */
	private static Map<Integer, FanMode> ids_ = new HashMap<Integer, FanMode>();
	static {
	    for (FanMode o : EnumSet.allOf(FanMode.class)) {
	        ids_.put(o.getId(), o);
	    }
	}
	
	public static FanMode valueOf(int id) {
		try {
			return ids_.get(id);
		} catch (Exception e) {
			AppLog.warn(LOG_TAG, id + " is unrecognized value for FanMode");
			return null;
		}
	}

}
