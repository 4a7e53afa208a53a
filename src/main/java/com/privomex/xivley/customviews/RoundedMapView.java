/*
 * Map view whose child drawing is clipped to a rounded rectangle with 12 dp corners. onMeasure
 * records the spec sizes and onLayout turns them into the clip bounds. dispatchDraw clips to that
 * rectangle around the children's drawing and then restores the canvas.
 */
package com.privomex.xivley.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.google.android.gms.maps.MapView;

public class RoundedMapView extends MapView
{
	RectF bounds = new RectF();
	/**
	 * Field initializers run after the super constructor, so getContext() is already set here. On
	 * a 480 dpi screen, 12 dp gives 12*(480/160)=36 px.
	 */
	private int cornerRadiusX = (int) dpToPx (12, getContext());
	private int cornerRadiusY = (int) dpToPx (12, getContext());
	private int measuredWidth, measuredHeight;


	public RoundedMapView (Context context, AttributeSet attrs)
	{
		super (context, attrs);
	}


	@Override
	public void draw (Canvas canvas)
	{
		super.draw (canvas);
	}


	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout (changed, left, top, right, bottom);

		bounds.set (0, 0, measuredWidth, measuredHeight);
	}


	@Override
	protected void dispatchDraw (Canvas canvas)
	{
		Path path = new Path();
		// Keeping the save count lets restoreToCount undo the clip, even if the superclass left
		// extra saves.
		int count = canvas.save();

		path.addRoundRect (bounds, cornerRadiusX, cornerRadiusY, Path.Direction.CW);

		canvas.clipPath (path);

		super.dispatchDraw (canvas);

		canvas.restoreToCount (count);
	}


	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure (widthMeasureSpec, heightMeasureSpec);

		measuredWidth = MeasureSpec.getSize (widthMeasureSpec);
		measuredHeight = MeasureSpec.getSize (heightMeasureSpec);
		setMeasuredDimension (measuredWidth, measuredHeight);
	}


	/**
	 * Scales by densityDpi over the 160 dpi baseline and returns an unrounded float, which callers
	 * truncate to int.
	 */
	private static float dpToPx (float dp, Context context)
	{
		float densityDpi = (float) context.getResources().getDisplayMetrics().densityDpi;
		float displayDpi = (float) DisplayMetrics.DENSITY_DEFAULT;

		return dp * (densityDpi / displayDpi);
	}
}
