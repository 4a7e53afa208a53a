package net.lanlatra.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * A hint bubble with an arrow on the side its direction names. The caller places it so that the
 * arrow tip, at (getAnchorX, getAnchorY), lands on the view it explains.
 */
public class PeriodTooltip extends TextView {
	private final SlideDirection direction;
	private final int arrowSize;
	private final int anchorX, anchorY;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path arrow = new Path();

	public PeriodTooltip(Context context, String text, SlideDirection direction, int areaWidth, int areaHeight) {
		this(context, text, direction, areaWidth, areaHeight, 0);
	}

	public PeriodTooltip(Context context, String text, SlideDirection direction, int areaWidth, int areaHeight, int offset) {
		this(context, text, direction, areaWidth, areaHeight, offset, 1.0);
	}

	/**
	 * @param offset moves the arrow from the middle of its side, in pixels
	 * @param widthFactor the bubble width in units of 140dp, kept inside the area
	 */
	public PeriodTooltip(Context context, String text, SlideDirection direction, int areaWidth, int areaHeight, int offset, double widthFactor) {
		super(context);
		this.direction = direction;
		float density = getResources().getDisplayMetrics().density;
		arrowSize = (int) (10 * density);
		int pad = (int) (8 * density);
		setText(text);
		setTextColor(getResources().getColor(R.color.period_tooltip_text));
		setPadding(pad + (direction == SlideDirection.LEFT ? arrowSize : 0), pad + (direction == SlideDirection.UP ? arrowSize : 0),
				pad + (direction == SlideDirection.RIGHT ? arrowSize : 0), pad + (direction == SlideDirection.DOWN ? arrowSize : 0));
		paint.setColor(getResources().getColor(R.color.period_tooltip));

		int width = (int) (widthFactor * 140 * density);
		if (areaWidth > 0) {
			width = Math.min(width, areaWidth);
		}
		if (areaHeight > 0) {
			setMaxHeight(areaHeight);
		}
		measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		int w = getMeasuredWidth(), h = getMeasuredHeight();
		switch (direction) {
			case LEFT:
			case RIGHT:
				anchorX = direction == SlideDirection.LEFT ? 0 : w;
				anchorY = Math.max(arrowSize, Math.min(h - arrowSize, h / 2 + offset));
				break;
			default:
				anchorX = Math.max(arrowSize, Math.min(w - arrowSize, w / 2 + offset));
				anchorY = direction == SlideDirection.UP ? 0 : h;
				break;
		}
	}

	public int getAnchorX() {
		return anchorX;
	}

	public int getAnchorY() {
		return anchorY;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth(), h = getHeight();
		arrow.reset();
		arrow.moveTo(anchorX, anchorY);
		switch (direction) {
			case LEFT:
				canvas.drawRect(arrowSize, 0, w, h, paint);
				arrow.lineTo(arrowSize, anchorY - arrowSize);
				arrow.lineTo(arrowSize, anchorY + arrowSize);
				break;
			case RIGHT:
				canvas.drawRect(0, 0, w - arrowSize, h, paint);
				arrow.lineTo(w - arrowSize, anchorY - arrowSize);
				arrow.lineTo(w - arrowSize, anchorY + arrowSize);
				break;
			case UP:
				canvas.drawRect(0, arrowSize, w, h, paint);
				arrow.lineTo(anchorX - arrowSize, arrowSize);
				arrow.lineTo(anchorX + arrowSize, arrowSize);
				break;
			default:
				canvas.drawRect(0, 0, w, h - arrowSize, paint);
				arrow.lineTo(anchorX - arrowSize, h - arrowSize);
				arrow.lineTo(anchorX + arrowSize, h - arrowSize);
				break;
		}
		arrow.close();
		canvas.drawPath(arrow, paint);
		super.onDraw(canvas);
	}
}
