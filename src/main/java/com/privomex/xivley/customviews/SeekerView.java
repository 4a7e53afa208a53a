/*
 * Compound view that inflates a vertical seek bar with low and high labels and a column of tick
 * marks beside it. The constructor calls layoutSplits, which registers a one-time global layout
 * listener. Once the seek bar has a size, the listener adds stepCount-1 evenly spaced ticks and,
 * when split text values are set, a label for each tick plus top and bottom labels.
 * setSplitTextValues and stepCount must be set before that first layout pass, because the listener
 * removes itself after running once.
 */
package com.privomex.xivley.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.privomex.xivley.util.DialogUtils;
import com.luxproducts.homecomfort.thermostat.R;

public class SeekerView extends LinearLayout
{
	/**
	 * Number of intervals, so stepCount-1 ticks are drawn. Labels read indexes 0 up to at least
	 * stepCount-1, so the array needs at least stepCount entries.
	 */
	public int stepCount = 10;
	String []  splitTextValues;
	Context context;
	LinearLayout parentLayout;
	RelativeLayout seekerParentLayout, splitsLayout;
	FrameLayout textLayout;
	TextView lowValueView, highValueView;
	public VerticalSeekBar seekBar;
	int seekBarHeight, seekBarWidth;


	public SeekerView (Context context, AttributeSet attrs)
	{
		super (context, attrs);

		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		// The layout is attached to this view, so findViewById below searches the inflated
		// children.
		inflater.inflate (R.layout.lst_cell_seeker, this, true);
		parentLayout = (LinearLayout) findViewById (R.id.lytParent);
		splitsLayout = (RelativeLayout) findViewById (R.id.lytSplits);
		seekerParentLayout = (RelativeLayout) findViewById (R.id.lytSeekerParent);
		textLayout = (FrameLayout) findViewById (R.id.lytText);
		lowValueView = (TextView) findViewById (R.id.txtLowValue);
		highValueView = (TextView) findViewById (R.id.txtHighValue);
		seekBar = (VerticalSeekBar) findViewById (R.id.seekBar);
		layoutSplits();
	}


	public void setValueLabels (final String lowValue, final String highValue)
	{
		lowValueView.setText (lowValue);
		highValueView.setText (highValue);
	}


	public void setSplitTextValues (String [] splitTextValues)
	{
		this.splitTextValues = splitTextValues;
	}


	public void layoutSplits()
	{
		ViewTreeObserver vto = seekerParentLayout.getViewTreeObserver();
		vto.addOnGlobalLayoutListener (new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				seekBarHeight = seekBar.getHeight();
				seekBarWidth = seekBar.getWidth();
				// The division is done in ints before widening, so a 305 px bar with 10 steps gets
				// 30 px spacing, not 30.5.
				float divWidth = seekBarHeight / stepCount;
				float seekY = seekBar.getY();

				if (null != splitTextValues && splitTextValues.length > 0)
				{
					TextView topLabel = new TextView (context);
					topLabel.setText (splitTextValues [splitTextValues.length - 1]);
					FrameLayout.LayoutParams lp3 = new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					topLabel.setLayoutParams (lp3);
					topLabel.setTextColor (ContextCompat.getColor (context, R.color.colorPrimaryTint5));
					topLabel.setGravity (Gravity.END | Gravity.CENTER_VERTICAL);
					topLabel.setTextSize (12);
					topLabel.setTextColor (ContextCompat.getColor (context, R.color.colorPrimaryTint5));
					// The top label lines up with the seek bar's top position inside its parent.
					topLabel.setY (seekY);
					textLayout.addView (topLabel);
					TextView bottomLabel = new TextView (context);
					bottomLabel.setText (splitTextValues [0]);
					FrameLayout.LayoutParams lp4 = new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
					bottomLabel.setLayoutParams (lp4);
					bottomLabel.setTextColor (ContextCompat.getColor (context, R.color.colorPrimaryTint5));
					bottomLabel.setGravity (Gravity.END | Gravity.CENTER_VERTICAL);
					bottomLabel.setTextSize (12);
					bottomLabel.setTextColor (ContextCompat.getColor (context, R.color.colorPrimaryTint5));
					// The bottom label goes 12 dp below the bar's height.
					bottomLabel.setY (seekBarHeight + DialogUtils.getInstance().dpToPx (context, 12));
					textLayout.addView (bottomLabel);
				}

				for (int i = 1; i < stepCount; i++)
				{
					View tick = new View (context);
					FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams (seekBarWidth / 3, DialogUtils.getInstance().dpToPx (context, 5));
					tick.setLayoutParams (llp);
					tick.setBackgroundColor (ContextCompat.getColor (context, R.color.progress_bg));
					// With a 300 px bar and 10 steps, ticks land at 30, 60, … 270 px.
					tick.setY (i * divWidth);
					splitsLayout.addView (tick);

					if (null != splitTextValues && splitTextValues.length > 0)
					{
						TextView tv = new TextView (context);
						// Indexes run backwards, so the topmost tick (i=1) gets
						// splitTextValues[stepCount-1] and the values rise from bottom to top.
						tv.setText (splitTextValues [stepCount - i]);
						FrameLayout.LayoutParams lp2 = new FrameLayout.LayoutParams (FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
						tv.setLayoutParams (lp2);
						tv.setTextColor (ContextCompat.getColor (context, R.color.colorPrimaryTint5));
						tv.setGravity (Gravity.END | Gravity.CENTER_VERTICAL);
						tv.setTextSize (12);
						tv.setTextColor (ContextCompat.getColor (context, R.color.colorPrimaryTint5));
						// Each label follows its tick, shifted by the bar's top offset and raised
						// 9 dp.
						tv.setY (tick.getY() + (seekY - DialogUtils.getInstance().dpToPx (context, 9)));
						textLayout.addView (tv);
					}

					else
						textLayout.setVisibility (View.GONE);
				}

				// Moves the seek bar to the top of its parent's drawing order, above views added
				// there.
				seekBar.bringToFront();
				// Removing layout listener to avoid multiple calls

				seekerParentLayout.getViewTreeObserver().removeOnGlobalLayoutListener (this);
			}
		});
	}
}
