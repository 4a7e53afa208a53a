/*
 * Shows a temperature split into a whole part, a decimal part and a degree sign, each in its own
 * TextView inflated from a layout. The constructor reads colour, sizes and an emboss flag from
 * styled attributes. The setters then pass the value to TemperatureFormatter.splitTemperature and
 * place the pieces.
 */
package net.lanlatra.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.EmbossMaskFilter;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.AttrIds;
import net.lanlatra.android.TemperatureFormatter;

public class TemperatureView extends RelativeLayout {
    private TextView tempView;
    private TextView decimalView;
    private TextView degreeView;
    
	public TemperatureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
    	LayoutInflater inflater = LayoutInflater.from(context);
    	View tempViewContainer = inflater.inflate(R.layout.temperature_view, this);
    	
    	tempView = (TextView) tempViewContainer.findViewById(R.id.temp);
    	decimalView = (TextView) tempViewContainer.findViewById(R.id.decimal);
    	degreeView = (TextView) tempViewContainer.findViewById(R.id.degree);
    	
    	TypedArray a = context.obtainStyledAttributes(attrs, AttrIds.TemperatureViewStyleable);
    	// The styleable indexes used are 0 for text colour (dark grey by default), 1 for decimal
    	// size, 2 for embossed and 3 for the whole-part size.
    	int textColor = a.getColor(0, context.getResources().getColor(R.color.dark_grey));
    	tempView.setTextColor(textColor);
    	decimalView.setTextColor(textColor);
    	degreeView.setTextColor(textColor);
    	
    	float tempSize = a.getDimension(3, 50f);
    	float decimalSize = a.getDimension(1, 25f);
    	tempView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempSize);
    	decimalView.setTextSize(TypedValue.COMPLEX_UNIT_PX, decimalSize);
    	// The degree sign uses the whole-part size, so it matches the main digits rather than the
    	// smaller decimal.
    	degreeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tempSize);
    	
    	boolean embossed = a.getBoolean(2, false);
    	
    	if(embossed) {
    	    float[] direction = new float[]{ 0, -4 , 1};
    	    // The light direction points up and slightly out of the screen, with ambient 0.66,
    	    // specular 15 and blur radius 2. One filter instance is shared by all three paints.
    	    EmbossMaskFilter maskFilter = new android.graphics.EmbossMaskFilter(direction, 0.66f, 15, 2.0f);

    	    tempView.getPaint().setMaskFilter(maskFilter);
    	    decimalView.getPaint().setMaskFilter(maskFilter);
    	    degreeView.getPaint().setMaskFilter(maskFilter);
    	}
	}
	
    public void setTextColor(int color) {
    	tempView.setTextColor(color);
    	decimalView.setTextColor(color);
    	degreeView.setTextColor(color);
    	
    }
    
    public void setTemperature(Double temp, boolean useMetric) {
		// Always requests the decimal part.
		setTemperatureWithDecimal(temp, useMetric, true);
    }
    
	public void setTemperatureWithDecimal(Double temp, boolean useMetric, boolean displayDecimal)
	{
		if(tempView!=null){
			String tempPieces[] = TemperatureFormatter.splitTemperature(temp, useMetric, displayDecimal);
	        tempView.setText(tempPieces[0]);
	        if(tempPieces[1]!=null){
	        	// The decimal point is added here, so the formatter's second piece holds only the
	        	// digits.
	        	decimalView.setText("." + tempPieces[1]);
	        }
		} else {
            degreeView.setVisibility(View.GONE);
		}
	}
}
