/*
 * Draws its text rotated 45 degrees clockwise about its own centre.
 */
package net.lanlatra.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class DiagonalTextView extends TextView {

	public DiagonalTextView(Context context) {
	   super(context);
	}
	
	public DiagonalTextView(Context context, AttributeSet attrs) {
	   super(context, attrs);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		// save and restore keep the rotation from leaking into anything drawn on this canvas after
		// the text.
		canvas.save();
	    float centerX = getWidth() / 2.0f, centerY = getHeight() / 2.0f;
	    canvas.rotate(45, centerX, centerY);
	    super.onDraw(canvas);
	    canvas.restore();
	}

}
