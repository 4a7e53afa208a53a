/*
 * Control lock levels, each paired with a fixed display label.
 */
package net.lanlatra.android.model;

public enum LuxControlLock {
	OFF("Off"), PARTIAL("Partial"), FULL("Full");

	private final String label;

	LuxControlLock(String label) {
		this.label = label;
	}

	public String getLabel() { return label; }
}
