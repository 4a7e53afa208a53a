package net.lanlatra.android.view.schedule;

/**
 * The comfort levels a ComfortLevelRow offers, from the most to the least efficient.
 */
public enum EfficiencyLevel {
	/**
	 * Declared from most to least efficient; new levels must keep that order.
	 */
	SUPER_EFFICIENCY,
	HIGH_EFFICIENCY,
	STANDARD,
	LOW_EFFICIENCY,
	VERY_LOW_EFFICIENCY
}
