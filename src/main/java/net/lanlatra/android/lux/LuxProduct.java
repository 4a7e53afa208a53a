package net.lanlatra.android.lux;

/**
 * The thermostats the add-device flow sets up, in the order the device type list offers them.
 */
public enum LuxProduct {
	/**
	 * The order matches the device type rows, so reordering changes which product a row picks.
	 */
	GEO,
	KONO
}
