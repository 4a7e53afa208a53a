package net.lanlatra.android.model;

/**
 * Features a location's account has, as the server names them in "features".
 */
public enum FeatureType {
	/**
	 * Constant names must match the server's strings.
	 */
	AWAYBOT, SMART_SHIFT, USAGE
}
