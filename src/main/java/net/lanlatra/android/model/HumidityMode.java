/*
 * Lists the humidity modes, each tied to a display string, with a lookup from that string back to
 * the mode. getByValue needs an exact, case-sensitive match such as "Auto Humidification" and
 * returns null otherwise.
 */
package net.lanlatra.android.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public enum HumidityMode {

	
	OFF("Off"), 
	DEHUMIDIFICATION("Dehumidification"), 
	HUMIDIFICATION("Humidification"), 
	AUTO_HUMIDIFICATION("Auto Humidification");
	
	private final String value;
	private static final Map<String, HumidityMode> BY_VALUE;
	
	HumidityMode(String value) {
		this.value = value;
	}
	
	public String getValue() {
		return value;
	}
	
	public static HumidityMode getByValue(String value) {
		return BY_VALUE.get(value);
	}

	static {
		Map<String, HumidityMode> humidityModeMap = new HashMap<String, HumidityMode>();
		for (HumidityMode mode: HumidityMode.values()) {
			humidityModeMap.put(mode.getValue(), mode);
		}
		// Wrapped as unmodifiable, so the shared lookup cannot be changed after class
		// initialisation.
		BY_VALUE = Collections.unmodifiableMap(humidityModeMap);
	};

}
