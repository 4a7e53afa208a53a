/*
 * Shows a cost change as a text, an up or down icon and a percent sentence, built from child views
 * the constructor inflates. setHeating must be called before setCostDifference, because the
 * heating flag chooses both the wording and which sign of costs counts as an increase.
 */
package net.lanlatra.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.TemperatureFormatter;

public class CostDifferenceView extends RelativeLayout {
	private ImageView costIcon;
	private TextView changeText;
	private TextView changeLabel;
	private TextView percentText;
	private boolean heating;
	
	public CostDifferenceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
    	LayoutInflater inflater = LayoutInflater.from(context);
    	// The layout is inflated into this view, so the returned container is this view itself and
    	// the lookups search its new children.
    	View tempViewContainer = inflater.inflate(R.layout.cost_difference_view, this);
    	
		costIcon = (ImageView) tempViewContainer.findViewById(R.id.cost_icon);
		changeText = (TextView) tempViewContainer.findViewById(R.id.change);
		changeLabel = (TextView) tempViewContainer.findViewById(R.id.change_label);
		percentText = (TextView) tempViewContainer.findViewById(R.id.percent);
	}
	
	public void setHeating(boolean heating) {
		this.heating = heating;
	}
	
	public void setCostDifference(double costs, boolean useMetric) {
		int fromPercent = TemperatureFormatter.getFromPercent(costs, useMetric);
		int toPercent = TemperatureFormatter.getToPercent(costs, useMetric);
		String costChange = TemperatureFormatter.formatCostChange(costs, useMetric);
	
		changeText.setText(costChange);
	
	    // At zero the icon is made invisible rather than gone, so it keeps its space and the text
	    // does not shift; the percent sentence is emptied.
	    if(costs == 0) {
	    	costIcon.setImageResource(R.drawable.ic_costs_up);
	    	costIcon.setVisibility(View.INVISIBLE);
	
	    	changeText.setTextColor(getResources().getColor(R.color.medium_grey));
	    	changeLabel.setTextColor(getResources().getColor(R.color.medium_grey));
	    	
	    	percentText.setText("");
	    } else if(costs > 0 && heating || costs < 0 && !heating) {
	    	costIcon.setVisibility(View.VISIBLE);
	    	costIcon.setImageResource(R.drawable.ic_costs_up);
	
	    	changeText.setTextColor(getResources().getColor(R.color.medium_grey));
	    	changeLabel.setTextColor(getResources().getColor(R.color.medium_grey));
	    	percentText.setTextColor(getResources().getColor(R.color.medium_grey));
	    	percentText.setText("increases " + (heating ? "heating" : "cooling") + " costs " + fromPercent + "% to " + (toPercent ) + "%");
	    } else {
	    	costIcon.setVisibility(View.VISIBLE);
	    	costIcon.setImageResource(R.drawable.ic_costs_down);
	    	
	    	changeText.setTextColor(getResources().getColor(R.color.efficient_green));
	    	changeLabel.setTextColor(getResources().getColor(R.color.efficient_green));
	    	
	    	// Only the decrease sentence is clamped, "to" at 100 and "from" at 75. Example: 80 and
	    	// 120 become 75 and 100.
	    	toPercent = (toPercent > 100) ? 100 : toPercent;
	    	fromPercent = (fromPercent > 75) ? 75 : fromPercent;
	    	
	    	percentText.setTextColor(getResources().getColor(R.color.efficient_green));
	    	percentText.setText("decreases " + (heating ? "heating" : "cooling") + " costs " + fromPercent + "% to " + (toPercent) + "%");
	    }
	}
}
