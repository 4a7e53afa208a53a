/*
 * Lists the thermostat hold modes with numeric ids 0 to 5, plus a static map from id to mode.
 * getById turns a stored id back into a mode and returns null for an unknown or null id.
 */
package net.lanlatra.android.model;

import java.util.HashMap;
import java.util.Map;

public enum HoldMode {
	NO_HOLD(0),
	PERMANENT_HOLD(1),
	TEMPORARY_HOLD(2),
	SMART_RECOVERY(3),
	VACATION(4),
	VACATION_HOLD(5);
	
	private final int id;
	private static final Map<Integer, HoldMode> BY_ID;
	
	HoldMode(int id) {
		this.id = id;
	}
	
	public int getId() {
		return id;
	}
	
	public static HoldMode getById(Integer id) {
		return BY_ID.get(id);
	}
	
	static {
		// Runs after all the constants exist, because enum constants are initialised first, in
		// declaration order.
		BY_ID = new HashMap<Integer, HoldMode>();
		for (HoldMode mode: HoldMode.values()) {
			BY_ID.put(mode.getId(), mode);
		}
	};
}
