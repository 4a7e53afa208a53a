/*
 * Builds a pill-shaped popup button in code: a bold label with an optional pointer arrow below it
 * (vertical) or to its right (horizontal). The style picks the label colours, background and
 * pointer drawables. Child views duplicate the parent's state, so pressing the clickable layout
 * restyles both the label and the pointer.
 */
package net.lanlatra.android.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

public class PopupButton extends LinearLayout {
	public static final String TAG = PopupButton.class.getSimpleName();
	
    /**
     * Stays 0 unless a pointer is added in vertical orientation, in which case it holds the
     * pointer drawable's intrinsic height.
     */
    private int arrowHeight;
	public PopupButton(Context context, int orientation, String label, int width, int height, PopupStyle style, boolean usePointer) {
		// Passing 0 for the offset adds the pointer with no extra left margin.
		this(context, orientation, label, width, height, style, usePointer, 0);
	}

	public PopupButton(Context context, int orientation, String label, int width, int height, PopupStyle style, boolean usePointer, int arrowLeftOffset) {
		super(context);

		// Determine pointer orientation
		if(orientation == LinearLayout.VERTICAL) {
	        setOrientation(LinearLayout.VERTICAL);
			setGravity(Gravity.CENTER_HORIZONTAL);
		} else {
	        setOrientation(LinearLayout.HORIZONTAL);
			setGravity(Gravity.CENTER_VERTICAL);
		}

        // It will be look like the button if the parent is clickable
		setClickable(true);
		
		// Determine color & drawable style
		ColorStateList labelColors;
		Drawable buttonBackground;
		Drawable pointerBackground;
		switch(style) {
		// Written first but taken for any style not listed below, which gives the grey off look.
		default:
	        labelColors = getResources().getColorStateList(R.drawable.popup_button_label_off_grey);
	        buttonBackground = getResources().getDrawable(R.drawable.popup_button_background_off_grey);
	        
	        if(orientation == LinearLayout.VERTICAL) {
	            pointerBackground = getResources().getDrawable(R.drawable.popup_pointer_down_off_grey);
	        } else {
	            pointerBackground = getResources().getDrawable(R.drawable.popup_pointer_right_off_grey);
	        }
			break;
		case ON_TEAL:
	        labelColors = getResources().getColorStateList(R.drawable.popup_button_label_on_teal);
	        buttonBackground = getResources().getDrawable(R.drawable.popup_button_background_on_teal);
	        
	        if(orientation == LinearLayout.VERTICAL) {
	            pointerBackground = getResources().getDrawable(R.drawable.popup_pointer_down_on_teal);
	        } else {
	            pointerBackground = getResources().getDrawable(R.drawable.popup_pointer_right_on_teal);
	        }
			break;
		case HEATING_RED:
	        labelColors = getResources().getColorStateList(R.drawable.popup_button_label_heating_red);
	        buttonBackground = getResources().getDrawable(R.drawable.popup_button_background_heating_red);
	        // The red and blue styles always use the downward pointer, even in horizontal
	        // orientation.
	        pointerBackground = getResources().getDrawable(R.drawable.popup_pointer_down_heating_red);
			break;
		case COOLING_BLUE:
	        labelColors = getResources().getColorStateList(R.drawable.popup_button_label_cooling_blue);
	        buttonBackground = getResources().getDrawable(R.drawable.popup_button_background_cooling_blue);
	        pointerBackground = getResources().getDrawable(R.drawable.popup_pointer_down_cooling_blue);
			break;
		}
		
		// The text label
		TextView text = new TextView(context);
		
		// It will be look like the button if the parent is clickable
		text.setDuplicateParentStateEnabled(true);
        text.setText(label);
		// getDimension already returns pixels, so the size is applied as COMPLEX_UNIT_PX to avoid
		// scaling it a second time.
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) context.getResources().getDimension(R.dimen.popup_button_text));
        text.setTypeface(null, Typeface.BOLD);
        text.setShadowLayer(1, 0, 1, getResources().getColor(R.color.white));
        text.setGravity(Gravity.CENTER);
        text.setTextColor(labelColors);
        text.setBackgroundDrawable(buttonBackground);
        
        // The label gets the caller's width and height in pixels; the pointer wraps its drawable.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        		width, height);
        addView(text, lp);
        
        if(usePointer) {
	        // The pointer
	        ImageView pointer = new ImageView(context);
	        pointer.setBackgroundDrawable(pointerBackground);
	        pointer.setDuplicateParentStateEnabled(true);
	        
	        lp = new LinearLayout.LayoutParams(
	        		LinearLayout.LayoutParams.WRAP_CONTENT,
	        		LinearLayout.LayoutParams.WRAP_CONTENT);
	        // The offset is a left margin that shifts the pointer from its gravity position.
	        lp.setMargins(arrowLeftOffset, 0, 0, 0);
	        addView(pointer, lp);
	        if(orientation == LinearLayout.VERTICAL) {
		        arrowHeight = pointerBackground.getIntrinsicHeight();
	        }
        }
	}

	/**
	 * This constructor, used when the view is inflated from XML, adds no label or pointer, and
	 * getArrowHeight returns 0.
	 */
	public PopupButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public int getArrowHeight() { return arrowHeight; }
}
