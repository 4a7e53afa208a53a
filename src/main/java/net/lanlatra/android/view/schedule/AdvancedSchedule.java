/*
 * Shows a week of schedule columns, one DaySchedule per day, side by side in a horizontal scroller
 * next to a shared temperature axis, and lets the user edit period times and temperatures for the
 * current heat or cool mode. Selecting a column loads that day's temperatures into the axis
 * through onScheduleSelected. Enabling controls writes the axis values back into settings and
 * refreshes the selected column and the following one, since each column also carries the previous
 * day's night temperature. The Next action first walks the Monday-only tutorial through
 * advanceStep, then saves times in applyTemps and moves on either to a cool-mode pass of this same
 * screen or to ScheduleAwayView. The arrow buttons scroll the strip by one seventh of its width.
 */
package net.lanlatra.android.view.schedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.List;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.model.Day;
import net.lanlatra.android.model.Period;
import net.lanlatra.android.model.ScheduleSettings;
import net.lanlatra.android.model.ScheduleType;
import net.lanlatra.android.model.ThermostatMode;
import net.lanlatra.android.widget.PeriodTooltip;
import net.lanlatra.android.widget.SlideDirection;

public class AdvancedSchedule extends AbstractSchedule implements SetpointSource {

    private static final String TAG = AdvancedSchedule.class.getSimpleName();

    DaySchedule mondaySchedule;
    private DaySchedule tuesdaySchedule;
    private DaySchedule wednesdaySchedule;
    private DaySchedule thursdaySchedule;
    private DaySchedule fridaySchedule;
    private DaySchedule saturdaySchedule;
    private DaySchedule sundaySchedule;
    /**
     * Column last chosen through onScheduleSelected; it is null until then, and getSelectedDay
     * treats that case as Sunday.
     */
    private DaySchedule selectedSchedule;

    private HorizontalScrollView scrollView;
    private RelativeLayout schedulesLayout;
    private Button leftArrow;
    private Button rightArrow;

    GestureDetector gestureDetector;
    private View.OnTouchListener touchListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.advanced_schedule_view);

        scrollView = (HorizontalScrollView) findViewById(R.id.scroll);
        scrollView.setOnTouchListener(new ScrollTouchListener(this));
        disableOverScroll((View) scrollView);

        schedulesLayout = (RelativeLayout) findViewById(R.id.schedules);
        schedulesLayout.setClickable(true);
        schedulesLayout.setOnClickListener(new ScheduleClickListener(this));

        leftArrow = (Button) findViewById(R.id.left_arrow);
        leftArrow.setOnClickListener(new LeftArrowListener(this));
        rightArrow = (Button) findViewById(R.id.right_arrow);
        rightArrow.setOnClickListener(new RightArrowListener(this));

        mondaySchedule = (DaySchedule) findViewById(R.id.monday_schedule);
        tuesdaySchedule = (DaySchedule) findViewById(R.id.tuesday_schedule);
        wednesdaySchedule = (DaySchedule) findViewById(R.id.wednesday_schedule);
        thursdaySchedule = (DaySchedule) findViewById(R.id.thursday_schedule);
        fridaySchedule = (DaySchedule) findViewById(R.id.friday_schedule);
        saturdaySchedule = (DaySchedule) findViewById(R.id.saturday_schedule);
        sundaySchedule = (DaySchedule) findViewById(R.id.sunday_schedule);

        // Only Monday is a tutorial step, so advanceStep() sees a single view; once stepIndex
        // passes it, the tutorial is over.
        steps = new View[] {mondaySchedule};

        gestureDetector = new GestureDetector(new ScheduleGestureListener(this));
        touchListener = new ScheduleTouchListener(this);
    }

    @Override
    protected boolean setupCancelButton() {
        // When the base class declines, the scroll view keeps its layout position and false is
        // passed on.
        if (!super.setupCancelButton()) {
            return false;
        }
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
        // The axis is measured against the editor's measured size so its width is known here; the
        // scroll view's left margin is set to that width so the day columns start just right of
        // the axis.
        axis.measure(editor.getMeasuredWidth(), editor.getMeasuredHeight());
        params.leftMargin = axis.getMeasuredWidth();
        scrollView.setLayoutParams(params);
        return true;
    }

    @Override
    protected void configureButtons() {
        // Every column is filled from settings before the tutorial below selects a period on
        // Monday, and the base configureButtons runs last, after the arrows get their
        // mode-specific backgrounds.
        setupDaySchedule(mondaySchedule, Day.MONDAY);
        setupDaySchedule(tuesdaySchedule, Day.TUESDAY);
        setupDaySchedule(wednesdaySchedule, Day.WEDNESDAY);
        setupDaySchedule(thursdaySchedule, Day.THURSDAY);
        setupDaySchedule(fridaySchedule, Day.FRIDAY);
        setupDaySchedule(saturdaySchedule, Day.SATURDAY);
        setupDaySchedule(sundaySchedule, Day.SUNDAY);
        axis.setButtonsEnabled(true);
        axis.hideAtHomeLabel();

        // In tutorial mode the other six columns and the right arrow stay hidden until advanceStep
        // ends the Monday step; ScheduleLayoutRunnable is posted to the editor, so it runs after
        // this method returns.
        if (tutorial) {
            editor.post(new ScheduleLayoutRunnable(this));
            // Only Monday is shown during the tutorial
            mondaySchedule.setSelectedPeriod(tutorialPeriod);
            tuesdaySchedule.setVisibility(View.INVISIBLE);
            wednesdaySchedule.setVisibility(View.INVISIBLE);
            thursdaySchedule.setVisibility(View.INVISIBLE);
            fridaySchedule.setVisibility(View.INVISIBLE);
            saturdaySchedule.setVisibility(View.INVISIBLE);
            sundaySchedule.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        }

        boolean isHeat = (mode == ThermostatMode.HEAT);
        leftArrow.setBackgroundDrawable(getResources().getDrawable(
                isHeat ? R.drawable.btn_left_arrow_heat : R.drawable.btn_left_arrow_cool));
        rightArrow.setBackgroundDrawable(getResources().getDrawable(
                isHeat ? R.drawable.btn_right_arrow_heat : R.drawable.btn_right_arrow_cool));

        super.configureButtons();
    }

    protected void disableOverScroll(View v) {
        // Only writes a log entry; the scroll view passed in is not changed.
        AppLog.info(TAG, "ignoring, doesn't apply to AdvancedSchedule");
    }

    @Override
    protected void openNext() {
        // If advanceStep returns true, the tap only moved the tutorial forward, so nothing is
        // saved or opened. Once it returns false, or the tutorial is off, the drawer is removed
        // and times are saved.
        clearTooltips();
        if (tutorial && advanceStep()) {
            return;
        }

        axis.removeDrawer();
        applyTemps();

        // The away screen follows the cool pass, or follows the heat pass directly when the
        // thermostat has no cool mode; otherwise the heat pass leads to a cool pass.
        if (mode == ThermostatMode.COOL || !thermostat.isSupportedThermostatMode(ThermostatMode.COOL)) {
            // User is finished with schedule settings for heat and cool
            // Transition to ScheduleAwayView to choose away schedule options
            Intent next = new Intent(this, ScheduleAwayView.class);
            next.putExtra("uuid", thermostatUuid);
            // The schedule type travels as its enum ordinal, so the receiver must decode it with
            // the same ScheduleType ordering; applyTemps has just set it to ADVANCED.
            next.putExtra("type", settings.getType().ordinal());
            startActivityForResult(next, 0);
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
        } else {
            // Carrier thermostats copy the heat schedule to cool directly;
            // others are asked first
            if (thermostat.isCarrier()) {
                copyHeatSettingsToCool();
                launchCoolSetup();
            } else {
                // Dialog id 1000 is the yes/no question built in onCreateDialog.
                showDialogSafely(1000);
            }
        }
    }

    final void copyHeatSettingsToCool() {
        // The cool settings are built from the heat settings and stored in the session before
        // their temperatures are overwritten with the fixed five values. The deadband adjustment
        // that follows therefore works on those fixed values against the heat temperatures.
        ScheduleSettings heatSettings = session.currentSchedule.getScheduleSettings(
                ThermostatMode.HEAT);
        ScheduleSettings coolSettings = new ScheduleSettings(ThermostatMode.COOL,
                heatSettings);
        session.currentSchedule.putScheduleSettings(ThermostatMode.COOL, coolSettings);
        coolSettings.setTemps(new double[]{78, 85, 78, 82, 85});
        // Skipped when the thermostat reports no deadband.
        if (thermostat.isCarrier() && thermostat.getDeadband() != null) {
            coolSettings.adjustTempsForDeadband(heatSettings, thermostat.getDeadband());
        }
    }

    protected void setupDaySchedule(DaySchedule daySchedule, Day day) {
        // Times and temperatures are gathered in the period order MORNING, DAY, EVENING, NIGHT.
        // The temperature list gets a fifth entry: the NIGHT temperature of the previous day.
        List<Integer> times = new ArrayList<Integer>();
        times.add(settings.getTime(day, Period.MORNING));
        times.add(settings.getTime(day, Period.DAY));
        times.add(settings.getTime(day, Period.EVENING));
        times.add(settings.getTime(day, Period.NIGHT));
        List<Double> temps = new ArrayList<Double>();
        temps.add(settings.getTemp(day, Period.MORNING));
        temps.add(settings.getTemp(day, Period.DAY));
        temps.add(settings.getTemp(day, Period.EVENING));
        temps.add(settings.getTemp(day, Period.NIGHT));
        // (id - 1 + 7) % 7 keeps the result in 0..6 and wraps backwards. For example, id 0 gives 6
        // and id 3 gives 2.
        temps.add(settings.getTemp(Day.valueOf((day.getId() - 1 + 7) % 7), Period.NIGHT));
        daySchedule.configureWithTemperatures(mode, false, times, temps, session.temperatureUnit,
                this, axis, this);
        // During the tutorial the time buttons stay disabled; advanceStep enables them on every
        // column when the tutorial ends.
        if (!tutorial) {
            daySchedule.enableTimeButtons();
        }
    }

    @Override
    public boolean advanceStep() {
        // Returning false tells openNext to carry on with saving and navigation.
        if (stepIndex >= steps.length) {
            clearTooltips();
            return false;
        }

        if (steps[stepIndex] == mondaySchedule) {
            // Each call moves Monday's highlighted period on by one. While the returned period is
            // declared before NIGHT, the step is unfinished, and true stops openNext from
            // proceeding. Reaching NIGHT or getting null ends the tutorial.
            Period shiftsTo = mondaySchedule.shiftSelectedPeriod();
            if (shiftsTo != null && shiftsTo.compareTo(Period.NIGHT) < 0) {
                return true;
            }
            // Ending the tutorial clears the flag and moves stepIndex past the only step, so later
            // calls return false. It then reveals and enables every column and the right arrow,
            // shows the full tooltip set and relabels the next button. True is still returned, so
            // this tap does not save.
            tutorial = false;
            stepIndex++;
            mondaySchedule.updateLabels();
            mondaySchedule.enableTimeButtons();
            tuesdaySchedule.setVisibility(View.VISIBLE);
            tuesdaySchedule.enableTimeButtons();
            wednesdaySchedule.setVisibility(View.VISIBLE);
            wednesdaySchedule.enableTimeButtons();
            thursdaySchedule.setVisibility(View.VISIBLE);
            thursdaySchedule.enableTimeButtons();
            fridaySchedule.setVisibility(View.VISIBLE);
            fridaySchedule.enableTimeButtons();
            saturdaySchedule.setVisibility(View.VISIBLE);
            saturdaySchedule.enableTimeButtons();
            sundaySchedule.setVisibility(View.VISIBLE);
            sundaySchedule.enableTimeButtons();
            rightArrow.setVisibility(View.VISIBLE);
            axis.setButtonsEnabled(true);
            showTutorial();
            nextButton.setSelected(true);
            nextButton.setText("Done");
            return true;
        }

        return true;
    }

    @Override
    protected void animateOut() {
        // Scrolls back to the first column and sets the arrows to match that position before the
        // base animation runs.
        leftArrow.setVisibility(View.INVISIBLE);
        rightArrow.setVisibility(View.VISIBLE);
        scrollView.scrollTo(0, 0);
        super.animateOut();
    }

    @Override
    protected void showTutorial() {
        PeriodTooltip tipView;
        RelativeLayout.LayoutParams tipParams;
        // The Monday night tooltip and the switch tooltip are shown only outside setup; the day
        // and arrow tooltips are always added.
        if (!setup) {
            mondaySchedule.showTooltip(Period.NIGHT);

            if (switchButton.getVisibility() == View.VISIBLE) {
                tipView = new PeriodTooltip(this, "Tap to switch between Heat and Cool.",
                        SlideDirection.UP, getBoardWidth(), getBoardHeight(), (int) (-32f * getResources().getDisplayMetrics().density), 1.6);
                tipParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The tooltip's anchor point goes on the horizontal center of the switch button. A
                // top margin of -anchorY puts the anchor on the board's top edge.
                tipParams.leftMargin = switchButton.getLeft() + switchButton.getMeasuredWidth() / 2 - tipView.getAnchorX();
                tipParams.topMargin = 0 - tipView.getAnchorY();
                tipView.setLayoutParams(tipParams);
                addTooltip(tipView);
            }
        }

        tipView = new PeriodTooltip(this, "Tap to adjust temperatures for each day.",
                SlideDirection.LEFT, getBoardWidth(), getBoardHeight(), 0, 1.2);
        tipParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // getScrollOffset turns Monday's position inside the scrolled strip into board
        // coordinates. The anchor lands 16dp inside the column's right edge, level with the center
        // of its morning period.
        tipParams.leftMargin = getScrollOffset() + mondaySchedule.getLeft()
                + mondaySchedule.getMeasuredWidth()
                - (int) (16f * getResources().getDisplayMetrics().density)
                - tipView.getAnchorX();
        tipParams.topMargin = mondaySchedule.getTop()
                + mondaySchedule.getMorningCenter() - tipView.getAnchorY();
        tipView.setLayoutParams(tipParams);
        addTooltip(tipView);

        tipView = new PeriodTooltip(this, "Tap arrow or swipe to see more days.",
                SlideDirection.UP, getBoardWidth(), getBoardHeight(), (int) (-12f * getResources().getDisplayMetrics().density));
        tipParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The anchor goes on the right arrow's horizontal center, three quarters of the way down
        // the arrow.
        tipParams.leftMargin = rightArrow.getLeft()
                + rightArrow.getWidth() / 2 - tipView.getAnchorX();
        tipParams.topMargin = rightArrow.getTop()
                + rightArrow.getHeight() * 3 / 4 - tipView.getAnchorY();
        tipView.setLayoutParams(tipParams);
        addTooltip(tipView);
    }

    @Override
    protected void applyTemps() {
        // The settings of both the current and the other mode are marked ADVANCED, so the two
        // share a type. Then every column's period times are saved, Monday through Sunday.
        settings.setType(ScheduleType.ADVANCED);

        ThermostatMode alternateMode = mode == ThermostatMode.HEAT
                ? ThermostatMode.COOL : ThermostatMode.HEAT;
        ScheduleSettings alternateSettings =
                session.currentSchedule.getScheduleSettings(alternateMode);
        alternateSettings.setType(ScheduleType.ADVANCED);

        saveTimes(mondaySchedule.getPeriodTimes(), ScheduleType.ADVANCED, Day.MONDAY.getId());
        saveTimes(tuesdaySchedule.getPeriodTimes(), ScheduleType.ADVANCED, Day.TUESDAY.getId());
        saveTimes(wednesdaySchedule.getPeriodTimes(), ScheduleType.ADVANCED, Day.WEDNESDAY.getId());
        saveTimes(thursdaySchedule.getPeriodTimes(), ScheduleType.ADVANCED, Day.THURSDAY.getId());
        saveTimes(fridaySchedule.getPeriodTimes(), ScheduleType.ADVANCED, Day.FRIDAY.getId());
        saveTimes(saturdaySchedule.getPeriodTimes(), ScheduleType.ADVANCED, Day.SATURDAY.getId());
        saveTimes(sundaySchedule.getPeriodTimes(), ScheduleType.ADVANCED, Day.SUNDAY.getId());
    }

    @Override
    public void setControlsEnabled(boolean isSaveEnabled) {
        super.setControlsEnabled(isSaveEnabled);
        // Enabling copies the axis's four temperatures into settings for the selected day, so
        // onScheduleSelected must have set selectedSchedule first. Disabling only turns off the
        // axis buttons.
        if (isSaveEnabled) {
            axis.setButtonsEnabled(true);
            settings.setTemp(axis.getMorningTemp(), getSelectedDay(), Period.MORNING);
            settings.setTemp(axis.getDayTemp(), getSelectedDay(), Period.DAY);
            settings.setTemp(axis.getEveningTemp(), getSelectedDay(), Period.EVENING);
            settings.setTemp(axis.getNightTemp(), getSelectedDay(), Period.NIGHT);
            // With a Carrier deadband, each period of the other mode is adjusted against the new
            // value for the same day and period. Nothing is adjusted when the other mode has no
            // settings.
            if (thermostat.isCarrier() && thermostat.getDeadband() != null) {
                ThermostatMode alternateMode = (mode == ThermostatMode.HEAT) ?
                        ThermostatMode.COOL : ThermostatMode.HEAT;
                ScheduleSettings alternateSettings = session.currentSchedule.getScheduleSettings(alternateMode);
                if (alternateSettings != null) {
                    alternateSettings.adjustTempForDeadband(getSelectedDay(), Period.MORNING,
                            axis.getMorningTemp(), thermostat.getDeadband());
                    alternateSettings.adjustTempForDeadband(getSelectedDay(), Period.DAY,
                            axis.getDayTemp(), thermostat.getDeadband());
                    alternateSettings.adjustTempForDeadband(getSelectedDay(), Period.EVENING,
                            axis.getEveningTemp(), thermostat.getDeadband());
                    alternateSettings.adjustTempForDeadband(getSelectedDay(), Period.NIGHT,
                            axis.getNightTemp(), thermostat.getDeadband());
                }
            }

            // The selected column is refreshed with its four values plus the previous day's NIGHT
            // value, built the same way as in setupDaySchedule.
            List<Double> temps = new ArrayList<Double>();
            temps.add(settings.getTemp(getSelectedDay(), Period.MORNING));
            temps.add(settings.getTemp(getSelectedDay(), Period.DAY));
            temps.add(settings.getTemp(getSelectedDay(), Period.EVENING));
            temps.add(settings.getTemp(getSelectedDay(), Period.NIGHT));
            temps.add(settings.getTemp(Day.valueOf((getSelectedDay().getId() - 1 + 7) % 7), Period.NIGHT));
            selectedSchedule.setTemperatures(temps);
            selectedSchedule.updateLabels();

            // The following day's column shows this day's NIGHT as its fifth value, so it is
            // refreshed too. (id + 1 + 7) % 7 wraps forward, so id 6 gives 0.
            Day nextDay = Day.valueOf((getSelectedDay().getId() + 1 + 7) % 7);
            List<Double> tmp = new ArrayList<Double>();
            tmp.add(settings.getTemp(nextDay, Period.MORNING));
            tmp.add(settings.getTemp(nextDay, Period.DAY));
            tmp.add(settings.getTemp(nextDay, Period.EVENING));
            tmp.add(settings.getTemp(nextDay, Period.NIGHT));
            tmp.add(settings.getTemp(getSelectedDay(), Period.NIGHT));
            getScheduleFor(nextDay).setTemperatures(tmp);
            getScheduleFor(nextDay).updateLabels();
        } else {
            axis.setButtonsEnabled(false);
        }
    }

    @Override
    public String getPeriodLabel(Period period) {
        // Prefixes the base label with the selected day's label and a space.
        return getSelectedDay().getLabel() + " " + super.getPeriodLabel(period);
    }

    @Override
    public int getScrollOffset() {
        // Maps x positions inside the scrolled strip to the board. For example, a scroll of 120px
        // with the scroll view 40px from the left gives -80, so a column at x 200 in the strip
        // appears at 120.
        return -scrollView.getScrollX() + scrollView.getLeft();
    }

    @Override
    public void onScheduleSelected(Period period, DaySchedule daySchedule) {
        // The tapped column is stored first, because getSelectedDay reads it for the four
        // temperatures loaded into the axis.
        selectedSchedule = daySchedule;
        axis.setMorningTemp(settings.getTemp(getSelectedDay(), Period.MORNING));
        axis.setDayTemp(settings.getTemp(getSelectedDay(), Period.DAY));
        axis.setEveningTemp(settings.getTemp(getSelectedDay(), Period.EVENING));
        axis.setNightTemp(settings.getTemp(getSelectedDay(), Period.NIGHT));
        axis.selectPeriod(period);
    }

    private Day getSelectedDay() {
        // Compares by reference; any other value, including null, falls through to SUNDAY.
        return selectedSchedule == mondaySchedule ? Day.MONDAY :
                selectedSchedule == tuesdaySchedule ? Day.TUESDAY :
                        selectedSchedule == wednesdaySchedule ? Day.WEDNESDAY :
                                selectedSchedule == thursdaySchedule ? Day.THURSDAY :
                                        selectedSchedule == fridaySchedule ? Day.FRIDAY :
                                                selectedSchedule == saturdaySchedule ? Day.SATURDAY : Day.SUNDAY;
    }

    private DaySchedule getScheduleFor(Day day) {
        switch (day) {
            case MONDAY:
                return mondaySchedule;
            case TUESDAY:
                return tuesdaySchedule;
            case WEDNESDAY:
                return wednesdaySchedule;
            case THURSDAY:
                return thursdaySchedule;
            case FRIDAY:
                return fridaySchedule;
            case SATURDAY:
                return saturdaySchedule;
            case SUNDAY:
                return sundaySchedule;
            // Returns null for any Day constant other than the seven listed.
            default:
                return null;
        }
    }

    final void scrollLeft() {
        rightArrow.setVisibility(View.VISIBLE);
        // One step is a seventh of the strip's width, which is one column when the seven columns
        // are equal. The arrows are set from the target position before the scroll starts. For
        // example, with a 700px strip the step is 100, and at scrollX 100 the check gives 100 -
        // 100 = 0, which hides the left arrow.
        if (scrollView.getScrollX() - schedulesLayout.getMeasuredWidth() / 7 <= 0) {
            leftArrow.setVisibility(View.INVISIBLE);
        }
        scrollView.smoothScrollBy(-schedulesLayout.getMeasuredWidth() / 7, 0);
    }

    final void scrollRight() {
        leftArrow.setVisibility(View.VISIBLE);
        // The right arrow is hidden when the step reaches the end. For example, with a 700px
        // strip, a 300px viewport and scrollX 300, the check gives 300 + 100 + 300 = 700 >= 700.
        if (scrollView.getScrollX() + schedulesLayout.getMeasuredWidth() / 7 + scrollView.getMeasuredWidth()
                >= schedulesLayout.getMeasuredWidth()) {
            rightArrow.setVisibility(View.INVISIBLE);
        }
        scrollView.smoothScrollBy(schedulesLayout.getMeasuredWidth() / 7, 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes to the gesture detector before the children, and an event it consumes
        // never reaches the scroll view or the columns.
        if (gestureDetector.onTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 1000 comes from openNext; any other id is left to the base class.
        if (1000 == id) {
            return new AlertDialog.Builder(this).setMessage(
                    "Would you like to use your heat schedule times to control air conditioning?")
                    .setPositiveButton("Yes", new AcceptCoolListener(this))
                    .setNegativeButton("No", new DeclineCoolListener(this)).create();
        }
        return super.onCreateDialog(id);
    }

    final void launchCoolSetup() {
        // Starts this same activity again for cool mode, passing the thermostat uuid, with the
        // tutorial turned off and setup turned on.
        Intent next = new Intent(this, AdvancedSchedule.class);
        next.putExtra("uuid", thermostatUuid);
        next.putExtra("mode", ThermostatMode.COOL.name());
        next.putExtra("isTutorial", false);
        next.putExtra("isSetup", true);
        startActivityForResult(next, 0);
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
    }

}
