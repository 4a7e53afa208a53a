/*
 * Draws one stroked step line from a list of integer points on a grid that is 24 units wide and 20
 * or 40 units tall. setLineStyle sets up the paint, and setData stores the points and the scale.
 * onDraw rebuilds the whole path on each draw: it flips y so that larger values plot higher and
 * draws each point as a short step. Round caps and joins and a corner effect sized to the stroke
 * width soften the bends.
 */
package com.privomex.xivley.customviews;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class CustomChartView extends View
{
	// -- initial parameters for chart
	private boolean isFortyScale;
	private RectF bounds = new RectF();
	// -- 'the tools'
	private Path path;
	private Paint paint;
	/**
	 * True until the first segment moves the pen, so only the first point starts the path and
	 * later points extend it.
	 */
	private boolean pathDirty;
	private ArrayList<Point> points;
	private float strokeWidth;
	private int measuredWidth, measuredHeight;


	public CustomChartView (Context context, AttributeSet attrs)
	{
		super (context, attrs);

		initPaint();
	}


	private void initPaint ()
	{
		path = new Path();

		paint = new Paint();
		paint.setStrokeCap (Paint.Cap.ROUND);
		paint.setStrokeJoin (Paint.Join.ROUND);
		paint.setStyle (Paint.Style.STROKE);
		paint.setAntiAlias (true);
	}


	public void setLineStyle (float strokeWidth, int strokeColor)
	{
		this.strokeWidth = strokeWidth;
		paint.setColor (strokeColor);
		paint.setStrokeWidth (strokeWidth);
		// The corner radius equals the stroke width, so thicker lines get rounder bends.
		paint.setPathEffect (new CornerPathEffect (strokeWidth));
	}


	public void setData (ArrayList<Point> points, boolean isFortyScale)
	{
		this.points = points;
		this.isFortyScale = isFortyScale;
		pathDirty = true;
		path.reset();
	}


	public void refreshPath ()
	{
		pathDirty = true;
		path.reset();
	}


	@Override
	protected void onDraw (Canvas canvas)
	{
		super.onDraw (canvas);

		// Resetting on every draw keeps segments from piling up across redraws.
		refreshPath();

		if (null == points)
			return;

		float chartWidth = getWidth();
		float chartHeight = getHeight();

		float minutes = 24f;
		float segment = 30f;
		float stepX = chartWidth / minutes;
		// With the 10 or 50 offset used below, the visible value range is 10 to 30 on the small
		// scale and 50 to 90 on the large one.
		float scale = isFortyScale ? 40f : 20f;
		float stepY = chartHeight / scale;
		float smoothY = 0.3f;
		boolean horizontal;
		float x1;
		float x2;
		float y1;
		float y2;

		for (int i = 0; i < points.size(); i++)
		{
			// Marks points that sit exactly on the top edge (30, or 90 on the large scale), so
			// they are lowered 0.3 units.
			horizontal = ! isFortyScale ? (points.get (i).y == (float) (segment * 1.0)) : (points.get (i).y == (float) (segment * 3.0));
			x1 = points.get (i).x + (float) (i == 0 ? smoothY : 0.0);
			// Each step starts at the previous point's value and ends at its own, which draws a
			// riser and then a flat run. Example on the small scale: y=30 and horizontal gives
			// 30-0.3-10=19.7 units, near the top.
			y1 = (i == 0 ? points.get (i).y : points.get (i - 1).y) - (horizontal ? smoothY : 0.0f) - (isFortyScale ? 50f : 10f);
			// The last step ends 0.7 units past its x instead of 1. With a width of 240 (stepX
			// 10), a last point at x=23 ends at 237, not 240. The first step starts 0.3 units in.
			x2 = points.get (i).x + (float) (i == points.size() - 1 ? 0.7 : 1.0);
			y2 = points.get (i).y - (horizontal ? smoothY : 0.0f) - (isFortyScale ? 50f : 10f);
			x1 = x1 * stepX;
			// The canvas y axis grows downward, so values are subtracted from the height.
			y1 = chartHeight - y1 * stepY;
			x2 = x2 * stepX;
			y2 = chartHeight - y2 * stepY;

			if (pathDirty)
			{
				// An x of 0 becomes half the stroke width, so the left half of the stroke stays
				// inside the view.
				path.moveTo (x1 == 0.0f ? strokeWidth / 2.0f : x1, y1);
				pathDirty = false;
			}

			path.lineTo (x2 == 0.0f ? strokeWidth / 2.0f : x2, y2);
		}

		if (! path.isEmpty())
			canvas.drawPath (path, paint);
	}


	@Override
	protected void onMeasure (int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure (widthMeasureSpec, heightMeasureSpec);

		// The raw spec sizes are used whatever the measure mode.
		measuredWidth = MeasureSpec.getSize (widthMeasureSpec);
		measuredHeight = MeasureSpec.getSize (heightMeasureSpec);
		setMeasuredDimension (measuredWidth, measuredHeight);
	}


	@Override
	protected void onLayout (boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout (changed, left, top, right, bottom);

		bounds.set (0, 0, measuredWidth, measuredHeight);
	}
}
