/*
 * Runs a two-column schedule screen, weekday and weekend, with the same structure as the
 * three-column variant. onCreate binds each column's label, home checkbox and DaySchedule, and
 * fixes a four-entry step order. configureButtons offsets the weekday label past the shared axis
 * and, while tutorial is set, hides the weekend views not yet reached. advanceStep walks checkbox
 * and column steps through the periods, and applyTemps saves both columns under WEEKDAY_WEEKEND
 * with indexes 0 and 1.
 */
package net.lanlatra.android.view.schedule;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.model.Day;
import net.lanlatra.android.model.Period;
import net.lanlatra.android.model.ScheduleType;
import net.lanlatra.android.widget.SlideDirection;

public class WeekdayWeekendSchedule extends AbstractSchedule {
	private static final String TAG = WeekdayWeekendSchedule.class.getSimpleName();

	DaySchedule weekdaySchedule;
	DaySchedule weekendSchedule;
	
	CheckBox weekdayHome;
	CheckBox weekendHome;

	private TextView weekdayLabel;
	private TextView weekendLabel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weekday_weekend_schedule_view);
		
		weekdayLabel = (TextView) findViewById(R.id.weekday_label);
		weekendLabel = (TextView) findViewById(R.id.weekend_label);
		
		weekdayHome = (CheckBox) findViewById(R.id.weekday_home);
		weekendHome = (CheckBox) findViewById(R.id.weekend_home);
		
		weekdaySchedule = (DaySchedule) findViewById(R.id.weekday_schedule);
		weekendSchedule = (DaySchedule) findViewById(R.id.weekend_schedule);
		
		// Order is relied on by advanceStep and configureButtons through identity comparison.
		steps = new View[] {
			weekdayHome,
			weekdaySchedule,
			weekendHome,
			weekendSchedule,
		};
	}
	
    @Override
    protected void configureButtons() {
        RelativeLayout.LayoutParams wdParams = (RelativeLayout.LayoutParams) weekdayLabel.getLayoutParams();

        // Position the weekday label relative to the shared periods column width
        axis.measure(editor.getMeasuredWidth(), editor.getMeasuredHeight());
        // The margin is the axis width plus 20 dp converted to pixels. Example: density 2.0 and a
        // 100 px axis give 100 + 40 = 140 px.
        wdParams.leftMargin = axis.getMeasuredWidth() + (int) (20.0f * getResources().getDisplayMetrics().density);

        weekdayLabel.setLayoutParams(wdParams);

        configureDay(weekdaySchedule, weekdayHome, Day.MONDAY);
        // The weekend column is configured with Day.SATURDAY as its representative day.
        configureDay(weekendSchedule, weekendHome, Day.SATURDAY);
        
        if(tutorial) {
	        // While the weekday steps are current, the weekend label, checkbox and column stay
	        // hidden. Hidden columns are reset to period 0, and the active column is restored to
	        // tutorialPeriod.
	        if(steps[stepIndex] == weekdayHome) {
	        	editor.post(new WeekendWeekdayRevealTask(this));
	        	weekdaySchedule.setVisibility(View.INVISIBLE);
	        	weekdaySchedule.setSelectedPeriod(0);
	        	weekendLabel.setVisibility(View.INVISIBLE);
	        	weekendHome.setVisibility(View.INVISIBLE);
				weekendSchedule.setVisibility(View.INVISIBLE);
				weekendSchedule.setSelectedPeriod(0);
	        } else if(steps[stepIndex] == weekdaySchedule) {
	        	editor.post(new WeekendWeekdayMoveTask(this));
	        	weekdaySchedule.setSelectedPeriod(tutorialPeriod);
	        	weekendLabel.setVisibility(View.INVISIBLE);
	        	weekendHome.setVisibility(View.INVISIBLE);
				weekendSchedule.setVisibility(View.INVISIBLE);
				weekendSchedule.setSelectedPeriod(0);
	        } else if(steps[stepIndex] == weekendHome) {
	        	editor.post(new WeekendSaturdayRevealTask(this));
				weekendSchedule.setVisibility(View.INVISIBLE);
				weekendSchedule.setSelectedPeriod(0);
	        } else if(steps[stepIndex] == weekendSchedule) {
	        	editor.post(new WeekendSaturdayMoveTask(this));
	        	weekendSchedule.setSelectedPeriod(tutorialPeriod);
	        }
        }
        super.configureButtons();
    }
    
	@Override
	protected void onDayViewTapped(View view) {
		super.onDayViewTapped(view);
		// The shared DAY and EVENING buttons hide only when both columns report that period
		// editable.
		axis.setButtonHidden(
				weekdaySchedule.isPeriodEditable(Period.DAY) && weekendSchedule.isPeriodEditable(Period.DAY),
				Period.DAY);
		axis.setButtonHidden(
				weekdaySchedule.isPeriodEditable(Period.EVENING) && weekendSchedule.isPeriodEditable(Period.EVENING),
				Period.EVENING);
	}

	@Override
	public boolean advanceStep() {
		// Past the last step the call only clears tooltips and returns false; any other call
		// returns true.
		if (stepIndex >= steps.length) {
			clearTooltips();
		} else {
			if (steps[stepIndex] == weekdayHome) {
				stepIndex++;
	        	
				weekdaySchedule.setVisibility(View.VISIBLE);
				weekdaySchedule.reselectCurrent();
			
			} else if (steps[stepIndex] == weekdaySchedule) {
				// Disable sharing for the returned period; only NIGHT moves on to the next step
		    	switch(weekdaySchedule.shiftSelectedPeriod()) {
		    	// Non-NIGHT results return early with stepIndex unchanged, keeping the walkthrough
		    	// on the weekday column for another shift.
		    	case MORNING: axis.setButtonHidden(false, Period.MORNING); return true;
		    	case DAY: axis.setButtonHidden(false, Period.DAY); return true;
		    	case EVENING: axis.setButtonHidden(false, Period.EVENING); return true;
		    	case NIGHT: axis.setButtonHidden(false, Period.NIGHT); break;
		    	}
		    	
		    	stepIndex++;
		    	
		    	// The weekend label and checkbox appear with a tooltip sliding right, while the
		    	// weekend column waits for its checkbox step.
		    	showDayTooltip(weekendHome, SlideDirection.RIGHT);
		    	weekendLabel.setVisibility(View.VISIBLE);
		    	weekendHome.setVisibility(View.VISIBLE);
			} else if(steps[stepIndex] == weekendHome) {
		    	stepIndex++;
				
				weekendSchedule.setVisibility(View.VISIBLE);
				weekendSchedule.reselectCurrent();
			
			} else if (steps[stepIndex] == weekendSchedule) {
				// Disable sharing for the returned period; only NIGHT moves on to the next step
		    	switch(weekendSchedule.shiftSelectedPeriod()) {
		    	case MORNING: axis.setButtonHidden(false, Period.MORNING); return true;
		    	case DAY: axis.setButtonHidden(false, Period.DAY); return true;
		    	case EVENING: axis.setButtonHidden(false, Period.EVENING); return true;
		    	case NIGHT: axis.setButtonHidden(false, Period.NIGHT); break;
		    	}
				
				// The final NIGHT shift ends the walkthrough: the tutorial replay in
				// configureButtons stops, and stepIndex reaches steps.length.
				tutorial = false;
		    	stepIndex++;
		    	
		    	// The axis buttons are re-enabled before the Done state is shown on the Next
		    	// button.
		    	axis.setButtonsEnabled(true);
		    	showTutorial();
		    	nextButton.setSelected(true);
		    	nextButton.setText("Done");
			}
	
			return true;
		}
		
		return false;
	}
	
    @Override
    protected void showTutorial() {
    	super.showTutorial();

    	// Skipped in the guided setup; the slide direction depends on orientation because the columns
    	// are laid out differently.
    	if(!setup) {
	        // Slide the weekday checkbox
	        showDayTooltip(weekdayHome,
	        		getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? SlideDirection.UP : SlideDirection.LEFT);
	        weekendSchedule.showTooltip(Period.NIGHT);
    	}
    }

    @Override
    protected void applyTemps() {
    	// Index 0 is the weekday column and index 1 the weekend column, and both are saved before
    	// the superclass step.
    	saveTimes(weekdaySchedule.getPeriodTimes(), ScheduleType.WEEKDAY_WEEKEND, 0);
    	saveTimes(weekendSchedule.getPeriodTimes(), ScheduleType.WEEKDAY_WEEKEND, 1);
    	
    	super.applyTemps();
    }
}
