/*
 * Battery profiles, each carrying a fixed human-readable label.
 */
package net.lanlatra.android.model;

public enum BatteryProfile {
	PERFORMANCE("Performance"), BALANCED("Balanced"), BATTERY_SAVER("Battery Saver");

	private final String label;

	BatteryProfile(String label) {
		this.label = label;
	}

	public String getLabel() { return label; }
}
