package net.lanlatra.android.widget;

/**
 * Side of a tooltip that its arrow points from, toward the view it explains.
 */
public enum SlideDirection {
	/**
	 * Also names the side that PeriodTooltip anchors on: UP anchors the top edge.
	 */
	UP, DOWN, LEFT, RIGHT
}
