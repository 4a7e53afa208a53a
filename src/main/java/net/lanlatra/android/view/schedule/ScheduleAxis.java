/*
 * Vertical schedule axis widget with four period buttons (morning, day, evening, night), each
 * showing a temperature, plus a selected-time marker and a slide-in TemperatureDrawer for editing.
 * The host must call setController before setThermostatState, because setThermostatState reads the
 * controller and stores the mode, unit and limits that the drawer and the temperature labels use.
 * A button click or selectPeriod either creates the drawer, disabling the controller's controls
 * and fading the labels, or, if the drawer is already open, animates its arrow to the new button.
 * removeDrawer undoes the open state. Edits come back through setTemperature, which updates both
 * the stored value and the button text.
 */
package net.lanlatra.android.view.schedule;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.TemperatureFormatter;
import net.lanlatra.android.model.Period;
import net.lanlatra.android.model.ThermostatMode;

public class ScheduleAxis extends FrameLayout implements View.OnClickListener, ScheduleEditListener, SelectionListener {
   private static final String TAG = ScheduleAxis.class.getSimpleName();

   private Context context;
   private ScheduleController controller;

   private FrameLayout container;
   private Button morningButton, dayButton, eveningButton, nightButton, selectedTimeButton;
   private ImageView timeLine;
   private TextView atHomeLabel, elevenLabel;
   private RelativeLayout labels;
   /**
    * Null while no drawer is shown. onClick creates it and removeDrawer clears it, so whether it
    * is null decides between opening the drawer and moving its arrow.
    */
   TemperatureDrawer drawer;

   /**
    * Per-period temperatures, formatted with the celsius flag current when each was set, and
    * handed to the drawer when that period is shown.
    */
   private double morningTemp, dayTemp, eveningTemp, nightTemp;

   /**
    * Set by setThermostatState. mode picks the heat or cool drawables and colours. All four values
    * reach the drawer only through its constructor, so later changes do not affect a drawer that
    * is already open.
    */
   private ThermostatMode mode;
   private boolean celsius;
   private double minTemp, maxTemp;

   /**
    * Inflating with this as root attaches the layout and returns this view, so container is this
    * FrameLayout itself. The four period buttons route clicks to onClick, and selectedTimeButton
    * gets no listener.
    */
   public ScheduleAxis(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;

      container = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.schedule_axis, this);
      morningButton = (Button) container.findViewById(R.id.morning);
      morningButton.setOnClickListener(this);
      dayButton = (Button) container.findViewById(R.id.day);
      dayButton.setOnClickListener(this);
      eveningButton = (Button) container.findViewById(R.id.evening);
      eveningButton.setOnClickListener(this);
      nightButton = (Button) container.findViewById(R.id.night);
      nightButton.setOnClickListener(this);
      selectedTimeButton = (Button) container.findViewById(R.id.selected_time);
      timeLine = (ImageView) container.findViewById(R.id.time_line);
      atHomeLabel = (TextView) container.findViewById(R.id.at_home_label);
      labels = (RelativeLayout) container.findViewById(R.id.labels);
      elevenLabel = (TextView) container.findViewById(R.id.eleven);
   }

   public void setController(ScheduleController controller) {
      this.controller = controller;
   }

   /**
    * Must run after setController, since it calls controller.getLastMinute(); with no controller
    * set this throws. Run it before the temperature setters, which format with the celsius flag
    * stored here. For example, a last minute of 45 gives "11:45" in portrait and "11:45 PM" in
    * landscape.
    */
   public void setThermostatState(ThermostatMode mode, boolean celsius, double minTemp, double maxTemp) {
      this.mode = mode;
      this.celsius = celsius;

      boolean heating = mode == ThermostatMode.HEAT;
      morningButton.setBackgroundDrawable(getResources().getDrawable(heating ?
         R.drawable.btn_temp_heat_morning : R.drawable.btn_temp_cool_morning));
      dayButton.setBackgroundDrawable(getResources().getDrawable(heating ?
         R.drawable.btn_temp_heat_day : R.drawable.btn_temp_cool_day));
      eveningButton.setBackgroundDrawable(getResources().getDrawable(heating ?
         R.drawable.btn_temp_heat_evening : R.drawable.btn_temp_cool_evening));
      nightButton.setBackgroundDrawable(getResources().getDrawable(heating ?
         R.drawable.btn_temp_heat_night : R.drawable.btn_temp_cool_night));

      if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
         elevenLabel.setText("11:" + controller.getLastMinute());
      else 
         elevenLabel.setText("11:" + controller.getLastMinute() + " PM");
      this.minTemp = minTemp;
      this.maxTemp = maxTemp;
   }

   public void hideAtHomeLabel() {
      atHomeLabel.setVisibility(View.INVISIBLE);
   }

   public void setButtonsHidden(boolean hidden) {
      setButtonHidden(hidden, Period.MORNING);
      setButtonHidden(hidden, Period.DAY);
      setButtonHidden(hidden, Period.EVENING);
      setButtonHidden(hidden, Period.NIGHT);
   }

   /**
    * Uses GONE, so a hidden button takes no layout space. A period with no case here leaves every
    * button unchanged.
    */
   public void setButtonHidden(boolean hidden, Period period) {
      switch (period) {
         case MORNING:
            morningButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
            break;
         case DAY:
            dayButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
            break;
         case EVENING:
            eveningButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
            break;
         case NIGHT:
            nightButton.setVisibility(hidden ? View.GONE : View.VISIBLE);
            break;
      }
   }

   public void setButtonsEnabled(boolean enabled) {
      morningButton.setEnabled(enabled);
      dayButton.setEnabled(enabled);
      eveningButton.setEnabled(enabled);
      nightButton.setEnabled(enabled);
   }

   /**
    * Goes through onClick, so selecting a period from code opens or moves the drawer exactly as a
    * tap would.
    */
   public void selectPeriod(Period period) {
      switch (period) {
         case MORNING:
            onClick(morningButton);
            break;
         case DAY:
            onClick(dayButton);
            break;
         case EVENING:
            onClick(eveningButton);
            break;
         case NIGHT:
            onClick(nightButton);
            break;
      }
   }

   /**
    * Opens the TemperatureDrawer next to the clicked button, or moves its arrow there
    * if the drawer is already open.
    */
   @Override
   public void onClick(View v) {

      // First click: the drawer is built from the state stored by setThermostatState and added as
      // the container's last child.
      if(drawer == null) {
         drawer = new TemperatureDrawer(context, this, mode, celsius, minTemp, maxTemp);
         container.addView(drawer);
         // Moves every non-drawer child to the front and skips over the drawer, so the drawer ends
         // up drawn beneath them. For example, with children [A, B, D] where D is the drawer, A
         // and B are each taken from index 0, giving [D, A, B]. On the third pass j points at D
         // and is incremented.
         int childCount = container.getChildCount();
         for(int i = 0, j = 0; i < childCount; i++) {
            View view = container.getChildAt(j);
            if(! (view instanceof TemperatureDrawer))
               view.bringToFront();
            else
               j++;
         }

         // Measuring first makes the arrow's measured height available for the margin below.
         drawer.measure(container.getMeasuredWidth(), container.getMeasuredHeight());
         // Button centre in container coordinates: the top of the button's row, plus the button's
         // top within it, plus half its height.
         int arrowCenterY = ((LinearLayout) v.getParent()).getTop() + v.getTop() + 
          v.getHeight() / 2;
         final ImageView arrow = drawer.getArrow();
         RelativeLayout.LayoutParams arrowParams = 
          (RelativeLayout.LayoutParams) arrow.getLayoutParams(); 
         // Target arrow top margin is the button centre minus the orientation-specific drawer
         // margin minus half the arrow height. For example, a centre of 170, a margin of 50 and an
         // arrow 20 high give 110.
         arrowParams.topMargin = arrowCenterY - 
          (int) (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? 
            getResources().getDimension(R.dimen.schedule_temp_drawer_port_margin) :
            getResources().getDimension(R.dimen.schedule_temp_drawer_land_margin)) -
             arrow.getMeasuredHeight()/2;
         arrow.setLayoutParams(arrowParams);

         // Controls stay disabled until removeDrawer re-enables them.
         controller.setControlsEnabled(false);
         // Slides the drawer over 300 ms from one screen width off to the left to 20 pixels right
         // of its layout position.
         Animation drawerAnimation = new TranslateAnimation(-controller.getScreenWidth(), 20, 0, 0);
         drawerAnimation.setDuration(300);
         drawerAnimation.setAnimationListener(new HideDrawerListener(this));
         drawer.startAnimation(drawerAnimation);

         // fillAfter holds the labels at alpha 0 after the one-second fade, until removeDrawer
         // runs its reverse animation. The at-home label fades only if it is currently visible.
         Animation alpha = new AlphaAnimation(1F, 0.0F);
         alpha.setDuration(1000);
         alpha.setFillAfter(true);
         labels.startAnimation(alpha);
         if(atHomeLabel.getVisibility() == View.VISIBLE)
            atHomeLabel.startAnimation(alpha);
      } else {
         // Drawer already open: the same target margin as in the first branch, built up in steps.
         // The compound subtraction removes the orientation margin plus half the arrow height
         // together.
         drawer.measure(container.getMeasuredWidth(), container.getMeasuredHeight());
         int arrowCenterY = ((LinearLayout) v.getParent()).getTop() + 
          v.getTop();
         arrowCenterY += (v.getHeight() / 2);
         final ImageView arrow = drawer.getArrow();
         arrowCenterY -= (int) (getResources().getConfiguration().orientation 
          == Configuration.ORIENTATION_PORTRAIT ? 
          getResources().getDimension(R.dimen.schedule_temp_drawer_port_margin) :
          getResources().getDimension(R.dimen.schedule_temp_drawer_land_margin)) +
          arrow.getMeasuredHeight()/2;

         // fromMargin keeps the target margin. arrowCenterY then becomes the distance from the
         // arrow's current margin, so a target of 110 with a current margin of 50 translates the
         // arrow down by 60 over 500 ms.
         final int fromMargin = arrowCenterY;
         arrowCenterY -= ((RelativeLayout.LayoutParams) arrow.getLayoutParams()).topMargin;

         Animation arrowAnimation = new TranslateAnimation(0, 0, 0, arrowCenterY);
         arrowAnimation.setDuration(500);
         arrowAnimation.setAnimationListener(new MoveDrawerListener(this, arrow, fromMargin));
         arrow.startAnimation(arrowAnimation);
      }

      // In both branches the drawer then receives the clicked period and its stored temperature. A
      // view that matches none of the four buttons only opens or moves the drawer.
      if (v == morningButton) {
         drawer.showPeriod(Period.MORNING, morningTemp);
      } else if (v == dayButton) {
         drawer.showPeriod(Period.DAY, dayTemp);
      } else if (v == eveningButton) {
         drawer.showPeriod(Period.EVENING, eveningTemp);
      } else if (v == nightButton) {
         drawer.showPeriod(Period.NIGHT, nightTemp);
      }
   }

   /**
    * Removes the TemperatureDrawer from this view.
    */
   @Override
   public void removeDrawer() {
      // With no drawer open this does nothing, so a second call has no effect.
      if(drawer != null) {
         controller.setControlsEnabled(true);
         container.removeView(drawer);
         drawer = null;

         // Make labels visible again after they were faded out
         Animation alpha = new AlphaAnimation(0.0F, 1F);
         alpha.setFillAfter(true);
         // Zero duration with fillAfter restores full opacity at once, replacing the alpha held by
         // the fade-out.
         alpha.setDuration(0);
         labels.startAnimation(alpha);
         if(atHomeLabel.getVisibility() == View.VISIBLE)
            atHomeLabel.startAnimation(alpha);
      }
   }

   public double getMorningTemp() {
      return morningTemp;
   }

   /**
    * Only the label is formatted with the current celsius flag; the stored number is kept as
    * given. The other three setters work the same way.
    */
   public void setMorningTemp(double morningTemp) {
      this.morningTemp = morningTemp;
      morningButton.setText(TemperatureFormatter.format(this.morningTemp, celsius));
   }

   public double getDayTemp() {
      return dayTemp;
   }

   public void setDayTemp(double dayTemp) {
      this.dayTemp = dayTemp;
      dayButton.setText(TemperatureFormatter.format(this.dayTemp, celsius));
   }

   public double getEveningTemp() {
      return eveningTemp;
   }

   public void setEveningTemp(double eveningTemp) {
      this.eveningTemp = eveningTemp;
      eveningButton.setText(TemperatureFormatter.format(this.eveningTemp, celsius));
   }

   public double getNightTemp() {
      return nightTemp;
   }

   public void setNightTemp(double nightTemp) {
      this.nightTemp = nightTemp;
      nightButton.setText(TemperatureFormatter.format(this.nightTemp, celsius));
   }

   /**
    * Returns the y-coordinate of the day temperature button's center.
    * @return the y-axis to Day temperature button, measured from top
    */
   public int getDayButtonCenterY() {
      // The same centre formula onClick uses for the arrow. Before the first layout the tops and
      // height are all 0.
      return ((LinearLayout) dayButton.getParent()).getTop() +
       dayButton.getTop() + (dayButton.getHeight() / 2);
   }

   @Override
   public String getPeriodLabel(Period period) {
      return controller.getPeriodLabel(period);
   }

   /**
    * Called by the drawer with an edited value. It routes to the matching setter so that the
    * button label follows the stored value.
    */
   @Override
   public void setTemperature(double temperature, Period period) {
      switch (period) {
         case MORNING:
            setMorningTemp(temperature);
            break;
         case DAY:
            setDayTemp(temperature);
            break;
         case EVENING:
            setEveningTemp(temperature);
            break;
         case NIGHT:
            setNightTemp(temperature);
            break;
      }
   }

   @Override
   public void showSelectedTime(String hoursFormatted, Period period, int timeLineWidth, int centerY) {
      // Both views become visible before they are positioned. The text colour depends on both mode
      // and period.
      selectedTimeButton.setVisibility(VISIBLE);
      timeLine.setVisibility(VISIBLE);
      selectedTimeButton.setText(hoursFormatted);
      boolean heating = mode == ThermostatMode.HEAT;
      switch (period) {
         case MORNING:
            selectedTimeButton.setTextColor(getResources().getColor(heating ?
               R.color.heat_morning_time : R.color.cool_morning_time));
            break;
         case DAY:
            selectedTimeButton.setTextColor(getResources().getColor(heating ?
               R.color.heat_day_time : R.color.cool_day_time));
            break;
         case EVENING:
            selectedTimeButton.setTextColor(getResources().getColor(heating ?
               R.color.heat_evening_time : R.color.cool_evening_time));
            break;
         case NIGHT:
            selectedTimeButton.setTextColor(getResources().getColor(heating ?
               R.color.heat_night_time : R.color.cool_night_time));
            break;
      }

      // Centres the button and the line on centerY using their current heights. For example,
      // centerY 300 and a height of 40 give a topMargin of 280. Before the first layout getHeight
      // returns 0, so the top edge sits on centerY.
      FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) selectedTimeButton.getLayoutParams();
      params.topMargin = centerY - (selectedTimeButton.getHeight() / 2);
      selectedTimeButton.setLayoutParams(params);

      params = (FrameLayout.LayoutParams) timeLine.getLayoutParams();
      params.topMargin = centerY - (timeLine.getHeight() / 2);
      // The line's width is taken from the caller on every call.
      params.width = timeLineWidth;
      timeLine.setLayoutParams(params);
   }


   @Override
   public void hideSelectedTime() {
      selectedTimeButton.setVisibility(GONE);
      timeLine.setVisibility(GONE);
   }

   @Override
   public int getMaxMinute() {
      // The drawer's maximum minute is the controller's last minute, the same value shown on the
      // last-hour label.
      return controller.getLastMinute();
   }
}
