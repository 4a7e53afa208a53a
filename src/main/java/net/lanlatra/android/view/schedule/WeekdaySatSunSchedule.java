/*
 * Runs a screen that edits a weekly schedule as three columns: weekdays, Saturday and Sunday. Each
 * column is a DaySchedule with its own home checkbox, and all three sit beside a shared axis
 * column. onCreate binds the views and fixes the step order. configureButtons lays out the column
 * labels and, while tutorial is set, hides every view of a later step and posts the reveal or move
 * task for the current step. Each advanceStep call moves the walkthrough on by one action, and
 * applyTemps writes the three columns' period times under one schedule type, indexed 0 to 2.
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

public class WeekdaySatSunSchedule extends AbstractSchedule {
	
	/**
	 * Column views taken from the layout in onCreate; the weekday column is configured with
	 * Day.MONDAY in configureButtons.
	 */
	DaySchedule weekdaySchedule;
	DaySchedule saturdaySchedule;
	DaySchedule sundaySchedule;
	
	/**
	 * Home checkboxes that double as the "reveal" steps of the walkthrough, each one preceding its
	 * day's column.
	 */
	CheckBox weekdayHome;
	CheckBox saturdayHome;
	CheckBox sundayHome;

	/**
	 * Column headers positioned by hand in configureButtons; Sunday's is the fixed reference the
	 * Saturday label is centred against.
	 */
	private TextView weekdayLabel;
	private TextView saturdayLabel;
	private TextView sundayLabel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weekday_saturday_sunday_schedule_view);
		
		weekdayLabel = (TextView) findViewById(R.id.weekday_label);
		saturdayLabel = (TextView) findViewById(R.id.saturday_label);
    	sundayLabel = (TextView) findViewById(R.id.sunday_label);
		
		weekdayHome = (CheckBox) findViewById(R.id.weekday_home);
		saturdayHome = (CheckBox) findViewById(R.id.saturday_home);
		sundayHome = (CheckBox) findViewById(R.id.sunday_home);
		
		weekdaySchedule = (DaySchedule) findViewById(R.id.weekday_schedule);
		saturdaySchedule = (DaySchedule) findViewById(R.id.saturday_schedule);
		sundaySchedule = (DaySchedule) findViewById(R.id.sunday_schedule);
		
		// Step order drives both advanceStep and configureButtons; each day's checkbox must come
		// before its schedule, since advanceStep compares steps[stepIndex] by identity against
		// these fields.
		steps = new View[] {
			weekdayHome,
			weekdaySchedule,
			saturdayHome,
			saturdaySchedule,
			sundayHome,
			sundaySchedule,
		};
	}
	
    @Override
    protected void configureButtons() {
        // Labels are placed by hand from measured widths, so this runs after editor has
        // been measured.
        RelativeLayout.LayoutParams wdParams = (RelativeLayout.LayoutParams) weekdayLabel.getLayoutParams();

        // Position the weekday label relative to the shared periods column width
        axis.measure(editor.getMeasuredWidth(), editor.getMeasuredHeight());
        // The left margin equals the axis column's measured width, so the weekday label starts
        // right after that column.
        wdParams.leftMargin = axis.getMeasuredWidth();
        weekdayLabel.setLayoutParams(wdParams);

        // Now we know the width of the shared periods and the weekday label,
        // center Saturday in the space left before the Sunday label.
        weekdayLabel.measure(editor.getMeasuredWidth(), editor.getMeasuredHeight());
        // Both labels are measured here because their widths feed the centring arithmetic below.
        saturdayLabel.measure(editor.getMeasuredWidth(), editor.getMeasuredHeight());
        
        // midStart is where the free space after the weekday label begins, and midGap is the room
        // up to Sunday's label. Example: axis 100 px and weekday label 80 px give midStart 180;
        // Sunday at left 400 gives midGap 220; a 60 px Saturday label then gets leftMargin 180 +
        // (220 - 60) / 2 = 260.
        int midStart = axis.getMeasuredWidth() + weekdayLabel.getMeasuredWidth();
        // getLeft is only meaningful once Sunday's label has already been laid out.
        int midGap = sundayLabel.getLeft() - midStart;
        RelativeLayout.LayoutParams smParams = (RelativeLayout.LayoutParams) saturdayLabel.getLayoutParams();
    	smParams.leftMargin = midStart + (midGap - saturdayLabel.getMeasuredWidth())/2;
        saturdayLabel.setLayoutParams(smParams);
        
        // Each column is bound to its checkbox and to a representative Day before the tutorial
        // state is applied.
        configureDay(weekdaySchedule, weekdayHome, Day.MONDAY);
        configureDay(saturdaySchedule, saturdayHome, Day.SATURDAY);
        configureDay(sundaySchedule, sundayHome, Day.SUNDAY);

        if(tutorial) {
	        // Each branch keeps the columns of the current and earlier steps and hides everything
	        // belonging to later steps. Hidden columns are reset to period 0, so they start from
	        // their first period when revealed.
	        if(steps[stepIndex] == weekdayHome) {
	        	editor.post(new SatSunWeekdayRevealTask(this));
	        	weekdaySchedule.setVisibility(View.INVISIBLE);
	        	weekdaySchedule.setSelectedPeriod(0);
	        	saturdayLabel.setVisibility(View.INVISIBLE);
	        	saturdayHome.setVisibility(View.INVISIBLE);
				saturdaySchedule.setVisibility(View.INVISIBLE);
				saturdaySchedule.setSelectedPeriod(0);
	        	sundayLabel.setVisibility(View.INVISIBLE);
	        	sundayHome.setVisibility(View.INVISIBLE);
				sundaySchedule.setVisibility(View.INVISIBLE);
				sundaySchedule.setSelectedPeriod(0);
	        } else if(steps[stepIndex] == weekdaySchedule) {
	        	editor.post(new SatSunWeekdayMoveTask(this));
	        	// The column being worked on is selected at tutorialPeriod rather than reset, so
	        	// re-running this method does not lose the walkthrough's place.
	        	weekdaySchedule.setSelectedPeriod(tutorialPeriod);
	        	saturdayLabel.setVisibility(View.INVISIBLE);
	        	saturdayHome.setVisibility(View.INVISIBLE);
				saturdaySchedule.setVisibility(View.INVISIBLE);
				saturdaySchedule.setSelectedPeriod(0);
	        	sundayLabel.setVisibility(View.INVISIBLE);
	        	sundayHome.setVisibility(View.INVISIBLE);
				sundaySchedule.setVisibility(View.INVISIBLE);
				sundaySchedule.setSelectedPeriod(0);
	        } else if(steps[stepIndex] == saturdayHome) {
	        	editor.post(new SatSunSaturdayRevealTask(this));
				saturdaySchedule.setVisibility(View.INVISIBLE);
				saturdaySchedule.setSelectedPeriod(0);
	        	sundayLabel.setVisibility(View.INVISIBLE);
	        	sundayHome.setVisibility(View.INVISIBLE);
				sundaySchedule.setVisibility(View.INVISIBLE);
				sundaySchedule.setSelectedPeriod(0);
	        } else if(steps[stepIndex] == saturdaySchedule) {
	        	editor.post(new SatSunSaturdayMoveTask(this));
	        	saturdaySchedule.setSelectedPeriod(tutorialPeriod);
	        	sundayLabel.setVisibility(View.INVISIBLE);
	        	sundayHome.setVisibility(View.INVISIBLE);
				sundaySchedule.setVisibility(View.INVISIBLE);
				sundaySchedule.setSelectedPeriod(0);
	        } else if(steps[stepIndex] == sundayHome) {
	        	editor.post(new SatSunSundayRevealTask(this));
				sundaySchedule.setVisibility(View.INVISIBLE);
				sundaySchedule.setSelectedPeriod(0);
	        } else if(steps[stepIndex] == sundaySchedule) {
	        	editor.post(new SatSunSundayMoveTask(this));
	        	sundaySchedule.setSelectedPeriod(tutorialPeriod);
	        }
        }
        super.configureButtons();
    }
    
	@Override
	protected void onDayViewTapped(View view) {
		super.onDayViewTapped(view);
		// The shared DAY button is hidden only when all three columns report DAY editable; a
		// single non-editable column keeps it shown. EVENING follows the same rule, and MORNING
		// and NIGHT are not recomputed here.
		axis.setButtonHidden(
				weekdaySchedule.isPeriodEditable(Period.DAY) && 
				saturdaySchedule.isPeriodEditable(Period.DAY) && 
				sundaySchedule.isPeriodEditable(Period.DAY), Period.DAY);
		axis.setButtonHidden(
				weekdaySchedule.isPeriodEditable(Period.EVENING) && 
				saturdaySchedule.isPeriodEditable(Period.EVENING) && 
				sundaySchedule.isPeriodEditable(Period.EVENING), Period.EVENING);
		
	}

	@Override
	public boolean advanceStep() {
		// Once stepIndex has passed the last step, the call only clears tooltips and returns
		// false; every in-range call returns true.
		if (stepIndex >= steps.length) {
			clearTooltips();
		} else {
			if (steps[stepIndex] == weekdayHome) {
				// A checkbox step advances at once and reveals that day's column with its current
				// selection reselected.
				stepIndex++;
				
				weekdaySchedule.setVisibility(View.VISIBLE);
				weekdaySchedule.reselectCurrent();
			
			} else if (steps[stepIndex] == weekdaySchedule) {
				// Disable sharing for the returned period; only NIGHT moves on to the next step
				switch(weekdaySchedule.shiftSelectedPeriod()) {
				// These cases return without touching stepIndex, so the next call shifts this same
				// column again; only a NIGHT result reaches the increment below.
				case MORNING: axis.setButtonHidden(false, Period.MORNING); return true;
				case DAY: axis.setButtonHidden(false, Period.DAY); return true;
				case EVENING: axis.setButtonHidden(false, Period.EVENING); return true;
				case NIGHT: axis.setButtonHidden(false, Period.NIGHT); break;
				}
				
				stepIndex++;
				
				// Reveals Saturday's label and checkbox with a tooltip sliding right; its schedule
				// stays hidden until the checkbox step is passed.
				showDayTooltip(saturdayHome, SlideDirection.RIGHT);
				saturdayLabel.setVisibility(View.VISIBLE);
				saturdayHome.setVisibility(View.VISIBLE);
			} else if(steps[stepIndex] == saturdayHome) {
				stepIndex++;
				
				saturdaySchedule.setVisibility(View.VISIBLE);
				saturdaySchedule.reselectCurrent();
			
			} else if (steps[stepIndex] == saturdaySchedule) {
				// Disable sharing for the returned period; only NIGHT moves on to the next step
				switch(saturdaySchedule.shiftSelectedPeriod()) {
				case MORNING: axis.setButtonHidden(false, Period.MORNING); return true;
				case DAY: axis.setButtonHidden(false, Period.DAY); return true;
				case EVENING: axis.setButtonHidden(false, Period.EVENING); return true;
				case NIGHT: axis.setButtonHidden(false, Period.NIGHT); break;
				}
				
				stepIndex++;
				
				// The same hand-off as Saturday's: the next day's label and checkbox appear, but
				// not its column.
				showDayTooltip(sundayHome, SlideDirection.RIGHT);
				sundayLabel.setVisibility(View.VISIBLE);
				sundayHome.setVisibility(View.VISIBLE);
			} else if(steps[stepIndex] == sundayHome) {
				stepIndex++;
				
				sundaySchedule.setVisibility(View.VISIBLE);
				sundaySchedule.reselectCurrent();
			
			} else if (steps[stepIndex] == sundaySchedule) {
				// Disable sharing for the returned period; only NIGHT moves on to the next step
				switch(sundaySchedule.shiftSelectedPeriod()) {
				case MORNING: axis.setButtonHidden(false, Period.MORNING); return true;
				case DAY: axis.setButtonHidden(false, Period.DAY); return true;
				case EVENING: axis.setButtonHidden(false, Period.EVENING); return true;
				case NIGHT: axis.setButtonHidden(false, Period.NIGHT); break;
				}
				
				// Last period of the last day: the wizard ends here, so configureButtons no longer
				// replays steps and the shared column becomes editable.
				tutorial = false;
				// After this increment stepIndex equals steps.length, so the next advanceStep call
				// takes the clearTooltips branch and returns false.
				stepIndex++;
				
				axis.setButtonsEnabled(true);
				showTutorial();
				// The Next button is selected and relabelled Done to mark the final step.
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

    	// The hint slide plays when an existing schedule is edited, not in the guided setup.
    	if(!setup) {
	        // Slide to Saturday
	        showDayTooltip(saturdayHome,
	        		getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? SlideDirection.RIGHT : SlideDirection.UP);
	        saturdaySchedule.showTooltip(Period.NIGHT);
    	}
    }
    
    @Override
    protected void applyTemps() {
    	// The index passed to saveTimes follows on-screen order: 0 weekday, 1 Saturday, 2 Sunday,
    	// all under WEEKDAY_SATURDAY_SUNDAY.
    	saveTimes(weekdaySchedule.getPeriodTimes(), ScheduleType.WEEKDAY_SATURDAY_SUNDAY, 0);
    	saveTimes(saturdaySchedule.getPeriodTimes(), ScheduleType.WEEKDAY_SATURDAY_SUNDAY, 1);
    	saveTimes(sundaySchedule.getPeriodTimes(), ScheduleType.WEEKDAY_SATURDAY_SUNDAY, 2);
    	
    	// All three columns are saved before the superclass step runs.
    	super.applyTemps();
    }
}
