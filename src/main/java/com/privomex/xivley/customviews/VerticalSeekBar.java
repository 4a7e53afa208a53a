/*
 * Seek bar drawn rotated so it runs from bottom to top. Measurement and size changes swap width
 * and height, onDraw rotates the canvas, and touches map a vertical Y to progress, with the
 * maximum at the top. A drag starts only when the press lands near the thumb, and every touch is
 * refused with an alert while there is no network.
 */
package com.privomex.xivley.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util2.AppUtils;

public class VerticalSeekBar extends AppCompatSeekBar
{
	/**
	 * Half-height, in dp, of the touch zone around the thumb.
	 */
	private static float edgeMarginDp = 25f;
	private Context context;
	private boolean isDragging = false;
	private OnSeekBarChangeListener changeListener;


	public VerticalSeekBar (Context context, AttributeSet attrs)
	{
		super (context, attrs);
		this.context = context;
	}


	@Override
	protected void onSizeChanged (int newWidth, int newHeight, int oldWidth, int oldHeight)
	{
		// The bar is drawn rotated, so width and height are swapped
		super.onSizeChanged (newHeight, newWidth, oldHeight, oldWidth);
	}


	public void swapDimensions ()
	{
		// Routes through the swapping onSizeChanged, then swaps the measured size as well.
		onSizeChanged (getWidth(), getHeight(), 0, 0);
		setMeasuredDimension (getMeasuredHeight(), getMeasuredWidth());
	}


	@Override
	protected synchronized void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure (heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension (getMeasuredHeight(), getMeasuredWidth());
	}


	@Override
	protected void onDraw (Canvas canvas)
	{
		// Rotating by -90 and translating by -height maps the bar's start to the bottom edge and
		// its end to the top.
		canvas.rotate (- 90);
		canvas.translate (- getHeight(), 0);

		super.onDraw (canvas);
	}


	private boolean isTouchOnThumb (MotionEvent event)
	{
		float displayY = getProgress();
		float density = getResources().getDisplayMetrics().density;
		float height = getHeight();
		float yUpDown = event.getY();
		float max = getMax();
		float edge = edgeMarginDp;
		// Example: max 100, height 500 px, density 2 gives a 50 px margin. A touch at y=250 gives
		// top=60 and bottom=40, so progress from 40 to 60 counts as on the thumb.
		int top = (int) (((yUpDown + (edge * density)) * max) / height);
		int bottom = (int) (((yUpDown - (edge * density)) * max) / height);
		int thumbBottomY = (int) (max - top);
		int thumbTopY = (int) (max - bottom);
		return (displayY >= thumbBottomY) && (displayY <= thumbTopY);
	}


	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		// The network check comes before the enabled check, so even a disabled bar shows the alert
		// when offline.
		boolean isConnected = AppUtils.isNetworkConnected (context);

		if (! isConnected)
		{
			DialogUtils.getInstance().showAlert (context, "No network connection!");
			return false;
		}

		if (! isEnabled())
			return false;

		switch (event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Get Y of click:
				if (isTouchOnThumb (event))
				{
					getParent().requestDisallowInterceptTouchEvent (true);
					isDragging = true;
				}

				else
					return false;

				break;

			case MotionEvent.ACTION_MOVE:
				// Progress is max minus the touch's share of the height. With max 100 and height
				// 500, y=100 gives 80. It is set even when no drag is active.
				setProgress (getMax() - (int) (getMax() * event.getY() / getHeight()));
				onSizeChanged (getWidth(), getHeight(), 0, 0);

				if (isDragging)
				{
					setProgress (getMax() - (int) (getMax() * event.getY() / getHeight()));
					onSizeChanged (getWidth(), getHeight(), 0, 0);
				}

				else
					return false;

				break;

			case MotionEvent.ACTION_CANCEL:
				// Lets the parent intercept touches again.
				getParent().requestDisallowInterceptTouchEvent (false);
				isDragging = false;
				break;

			case MotionEvent.ACTION_UP:
			{
				// Progress is updated and the listener is told on every release. The return value
				// reports only whether a drag was active.
				boolean handled = false;
				setProgress (getMax() - (int) (getMax() * event.getY() / getHeight()));
				onSizeChanged (getWidth(), getHeight(), 0, 0);

				if (isDragging)
				{
					setProgress (getMax() - (int) (getMax() * event.getY() / getHeight()));
					onSizeChanged (getWidth(), getHeight(), 0, 0);
					handled = true;
				}

				if (changeListener != null)
				{
					changeListener.onStopTrackingTouch (this);
				}

				return handled;
			}

			default:
				// Other actions, such as extra pointers, are not handled.
				return false;
		}

		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}


	@Override
	public void setOnSeekBarChangeListener (OnSeekBarChangeListener listener)
	{
		// Kept so onTouchEvent can call onStopTrackingTouch itself.
		this.changeListener = listener;
		super.setOnSeekBarChangeListener (listener);
	}
}
