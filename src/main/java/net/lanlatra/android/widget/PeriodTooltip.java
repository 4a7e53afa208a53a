package net.lanlatra.android.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * A hint bubble laid over a board. Its anchor is the middle of the side named by the direction,
 * moved along that side by the offset; callers place the anchor on the view it explains. It is
 * measured when built, so the anchor can be read before layout.
 */
public class PeriodTooltip extends TextView {
	private final SlideDirection direction;
	private final int offset;

	public PeriodTooltip(Context context, String text, SlideDirection direction, int boardWidth, int boardHeight) {
		this(context, text, direction, boardWidth, boardHeight, 0);
	}

	public PeriodTooltip(Context context, String text, SlideDirection direction, int boardWidth, int boardHeight, int offset) {
		this(context, text, direction, boardWidth, boardHeight, offset, 1d);
	}

	/**
	 * The width factor widens the bubble beyond a third of the board for longer texts.
	 */
	public PeriodTooltip(Context context, String text, SlideDirection direction, int boardWidth, int boardHeight, int offset, double widthFactor) {
		super(context);
		this.direction = direction;
		this.offset = offset;
		// Eight density-independent pixels, which is 16 pixels at density 2.
		int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		setBackgroundColor(context.getResources().getColor(R.color.on_teal));
		setTextColor(Color.WHITE);
		setText(text);
		// A third of the board times the factor: board 900 with factor 1.5 gives 450. The integer
		// division runs first, so board 901 still starts from 300.
		setMaxWidth((int) (boardWidth / 3 * widthFactor));
		// Measured now, bounded by the board, so the anchor getters work before the view is laid
		// out.
		measure(View.MeasureSpec.makeMeasureSpec(boardWidth, View.MeasureSpec.AT_MOST),
				View.MeasureSpec.makeMeasureSpec(boardHeight, View.MeasureSpec.AT_MOST));
	}

	/**
	 * Counted from the bubble's left edge. The offset moves it only for UP and DOWN.
	 */
	public int getAnchorX() {
		switch (direction) {
		case LEFT:
			return 0;
		case RIGHT:
			return getMeasuredWidth();
		default:
			return getMeasuredWidth() / 2 + offset;
		}
	}

	/**
	 * Counted from the bubble's top edge. The offset moves it only for LEFT and RIGHT.
	 */
	public int getAnchorY() {
		switch (direction) {
		case UP:
			return 0;
		case DOWN:
			return getMeasuredHeight();
		default:
			return getMeasuredHeight() / 2 + offset;
		}
	}
}
