/*
 * The two power sources, HVAC or battery, with no extra data.
 */
package net.lanlatra.android.model;

public enum PowerSource {
	HVAC, BATTERY
}
