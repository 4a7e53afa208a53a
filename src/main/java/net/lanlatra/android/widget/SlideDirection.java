package net.lanlatra.android.widget;

/**
 * The way a PeriodTooltip's arrow points.
 */
public enum SlideDirection {
	LEFT,
	RIGHT,
	UP,
	DOWN
}
