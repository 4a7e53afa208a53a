/*
 * Seven-day schedule editor with a single DaySchedule, configured through configureDay with
 * Monday, plus a home checkbox. In tutorial mode it walks two steps: first the checkbox, then each
 * period of the day schedule, revealing that period's axis button as it is passed. After the night
 * period it leaves the tutorial, enables the axis buttons and relabels the next button "Done".
 * applyTemps saves the day's period times as a SEVEN_DAY schedule before the parent's apply.
 */
package net.lanlatra.android.view.schedule;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.model.Day;
import net.lanlatra.android.model.Period;
import net.lanlatra.android.model.ScheduleType;
import net.lanlatra.android.widget.SlideDirection;

public class SevenDaySchedule extends AbstractSchedule {
   private static final String TAG = SevenDaySchedule.class.getSimpleName();
   CheckBox homeCheckBox;
   DaySchedule daySchedule;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      setContentView(R.layout.seven_day_schedule_view);
      homeCheckBox = (CheckBox) findViewById(R.id.home);
      daySchedule = (DaySchedule) findViewById(R.id.schedule);
      // Tutorial step order: index 0 is the checkbox and index 1 is the day schedule.
      steps = new View[]{homeCheckBox, daySchedule};
   }

   @Override
   protected void configureButtons() {
      configureDay(daySchedule, homeCheckBox, Day.MONDAY);
      if(tutorial) {
         // While the checkbox step is current, the day schedule is hidden and reset to period 0.
         // Otherwise it is shown at tutorialPeriod.
         if (steps[stepIndex] == homeCheckBox) {
            handler.post(new HideDayRunnable(this));
            daySchedule.setVisibility(View.INVISIBLE);
            daySchedule.setSelectedPeriod(0);
         } else {
            handler.post(new ShowDayRunnable(this));
            daySchedule.setSelectedPeriod(tutorialPeriod);
         }
      }
      super.configureButtons();
   }

   @Override
   protected void onDayViewTapped(View view) {
      super.onDayViewTapped(view);
      // The DAY and EVENING axis buttons are hidden whenever the day schedule reports that period
      // as editable, and shown otherwise.
      axis.setButtonHidden(daySchedule.isPeriodEditable(Period.DAY), Period.DAY);
      axis.setButtonHidden(daySchedule.isPeriodEditable(Period.EVENING), Period.EVENING);
   }

   @Override
   public boolean advanceStep() { // Early return policy
      // Past the last step, tooltips are cleared and false is returned.
      if(stepIndex >= steps.length) {
         clearTooltips();
         return false;
      }

      if (steps[stepIndex] == homeCheckBox) {
         ++stepIndex;
         daySchedule.setVisibility(View.VISIBLE);
         daySchedule.reselectCurrent();
      } else if (steps[stepIndex] == daySchedule) {
         // Each call reveals the axis button of the returned period. MORNING, DAY and EVENING
         // return true at once and stay on this step, so returns of MORNING, DAY, EVENING and then
         // NIGHT take four calls to finish.
         Period lastSelectedPeriod = daySchedule.shiftSelectedPeriod();
         switch (lastSelectedPeriod) {
            case MORNING:
               axis.setButtonHidden(false, Period.MORNING);
               return true;
            case DAY:
               axis.setButtonHidden(false, Period.DAY);
               return true;
            case EVENING:
               axis.setButtonHidden(false, Period.EVENING);
               return true;
            case NIGHT:
               axis.setButtonHidden(false, Period.NIGHT);
               break;
            default:
               break;
         }
         // All periods have been set: leave the step-by-step setup
         tutorial = false;
         // stepIndex becomes 2, equal to steps.length, so the next call takes the early exit.
         ++stepIndex;
         axis.setButtonsEnabled(true);
         showTutorial();

         nextButton.setSelected(true);
         nextButton.setText("Done");
      }
      return true;
   }

   @Override
   protected void showTutorial() {
      super.showTutorial();

      // Outside the guided setup, point out the home checkbox and the night period.
      if(!setup) {
         // Slide right for portrait, up for landscape
         SlideDirection dir = getResources().getConfiguration().orientation ==
          Configuration.ORIENTATION_PORTRAIT ? SlideDirection.RIGHT : SlideDirection.UP;
         // The checkbox tooltip and the NIGHT period tooltip are added after the parent's
         // tutorial.
         showDayTooltip(homeCheckBox, dir);
         daySchedule.showTooltip(Period.NIGHT);
      }
   }

   @Override
   protected void applyTemps() {
      // The trailing 0 is passed to saveTimes unchanged.
      saveTimes(daySchedule.getPeriodTimes(), ScheduleType.SEVEN_DAY, 0);
      super.applyTemps();
   }
}
