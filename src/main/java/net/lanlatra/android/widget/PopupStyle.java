package net.lanlatra.android.widget;

/**
 * Colour of a PopupButton's label, background and pointer.
 */
public enum PopupStyle {
	/**
	 * OFF_GREY marks choices not in force, and the others colour the current choice.
	 */
	OFF_GREY, ON_TEAL, HEATING_RED, COOLING_BLUE
}
