/*
 * Base activity for editing a heat or cool schedule of one thermostat, with an optional tutorial
 * and setup flow. onCreate reads the thermostat uuid, mode and flags from the extras and restores
 * tutorial progress kept across a configuration change. setupCancelButton then finds the
 * thermostat and the session's current schedule, finishing with result 8235 if either is missing,
 * and wires up the header, editor, axis and overlay. configureButtons picks Save, Next or Done
 * from the setup and tutorial flags and loads the axis temperatures. Edits flow from the axis into
 * the mode's ScheduleSettings through applyTemps and saveTimes; on Carrier thermostats both also
 * touch the other mode's settings. save hands the schedule to ScheduleSaver and clears it from the
 * session.
 */
package net.lanlatra.android.view.schedule;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.List;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.model.Day;
import net.lanlatra.android.model.Period;
import net.lanlatra.android.model.ScheduleSettings;
import net.lanlatra.android.model.ScheduleType;
import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.model.ThermostatMode;
import net.lanlatra.android.widget.PeriodTooltip;
import net.lanlatra.android.widget.SlideDirection;

public abstract class AbstractSchedule extends ScheduleView implements ScheduleController, ScheduleHost {
	static final String TAG = AbstractSchedule.class.getSimpleName();

	protected String thermostatUuid;
	protected ThermostatMode mode;
	protected Thermostat thermostat;
	protected ScheduleSettings settings;
	protected boolean tutorial;
	protected boolean setup;

	protected TextView titleView;
	protected Button nextButton;
	protected Button switchButton;

	protected RelativeLayout editor;
	protected ScheduleAxis axis;
	protected View[] steps;

	protected LinearLayout transparency;

	protected int stepIndex = 0;
	protected int tutorialPeriod;

	/**
	 * Holds every tooltip added through addTooltip, so clearTooltips can take each one off the
	 * editor.
	 */
	private List<PeriodTooltip> tooltips = new ArrayList<PeriodTooltip>();

	// Ensure the user can't click save multiple times
	private boolean saving = false;

	protected Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			thermostatUuid = extras.getString("uuid");
			// Enum.valueOf throws if the mode extra is missing or names no ThermostatMode.
			mode = ThermostatMode.valueOf(extras.getString("mode"));

			tutorial = extras.getBoolean("isTutorial");
			setup = extras.getBoolean("isSetup");
		}

		// Tutorial position survives rotation through the Bundle returned by
		// onRetainNonConfigurationInstance. Null or any other object leaves stepIndex and
		// tutorialPeriod at their defaults.
		if (getLastNonConfigurationInstance() instanceof Bundle) {
			Bundle retainedState = (Bundle) getLastNonConfigurationInstance();

			stepIndex = retainedState.getInt("stepIndex");
			tutorialPeriod = retainedState.getInt("tutorialPeriod");
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		// An empty title means configureButtons has not run yet, so there is no state to keep and
		// null is returned.
		if (titleView != null && titleView.getText().length() != 0) {
			// Temperatures go back into settings, and the mode and flags go into the intent, so
			// the recreated activity reads the same values in onCreate.
			applyTemps();

			getIntent().putExtra("mode", this.mode.name());
			getIntent().putExtra("isTutorial", this.tutorial);
			getIntent().putExtra("isSetup", this.setup);

			// Remember the tutorial view if we're in tutorial mode
			Bundle savedInstanceState = new Bundle();
			if (tutorial) {
				savedInstanceState.putInt("stepIndex", stepIndex);

				// Remember selected period, if we're in day mode
				if (steps[stepIndex] instanceof DaySchedule) {
					// Stored only when the current step is a DaySchedule. Otherwise getInt's
					// default restores tutorialPeriod as 0.
					savedInstanceState.putInt("tutorialPeriod", ((DaySchedule)steps[stepIndex]).getSelectedPeriod());
				}
			}
			return savedInstanceState;
		}
		return null;
	}

	@Override
	protected boolean setupCancelButton() {
		// If the superclass has already stopped setup, its false is passed on and nothing below
		// runs.
		if (!super.setupCancelButton()){
			return false;
		}
		thermostat = session.getThermostat(thermostatUuid);
		if (thermostat == null) {
			AppLog.debug(TAG, "thermostat null, finishing activity");
			setResult(8235, null);

			finish();
			overridePendingTransition(0, 0);
			return false;
		}

		if (session.currentSchedule == null) {
			AppLog.debug(TAG, "schedule null, finishing activity");
			setResult(8235, null);

			finish();
			overridePendingTransition(0, 0);
			return false;
		}

		// All later reads and writes of times and temperatures for this mode go through this
		// settings object.
		settings = session.currentSchedule.getScheduleSettings(mode);

		// Extra setup
		RelativeLayout header = (RelativeLayout)findViewById(R.id.header);

		titleView = (TextView)header.findViewById(R.id.title);
		nextButton = (Button)header.findViewById(R.id.next_btn);

		switchButton = (Button)header.findViewById(R.id.switch_btn);

		editor = (RelativeLayout)findViewById(R.id.editor);
		editor.setOnClickListener(new EditorClickListener(this));

		axis = (ScheduleAxis)findViewById(R.id.axis);
		axis.setController(this);

		transparency = (LinearLayout)findViewById(R.id.transparency);
		transparency.setOnClickListener(new TransparencyClickListener(this));

		if (!setup) {
			// Remove the close button, and tweak the location of title view
			cancelButton.setVisibility(View.GONE);

			RelativeLayout.LayoutParams titleLayoutParams = (RelativeLayout.LayoutParams)titleView.getLayoutParams();
			float scale = getResources().getDisplayMetrics().density;
			// 6 dp in pixels, for example 12 px at density 2.0.
			titleLayoutParams.leftMargin = (int)(6f * scale);
			titleView.setLayoutParams(titleLayoutParams);

			// If this thermostat supports both modes, show a button to switch
			if (thermostat.isSupportedThermostatMode(mode == ThermostatMode.HEAT ? ThermostatMode.COOL : ThermostatMode.HEAT)) {
				switchButton.setVisibility(View.VISIBLE);
				switchButton.setOnClickListener(new SwitchModeClickListener(this));
			}
		}

		// Poke the size of the editor, so we can use it in tutorial
		editor.getViewTreeObserver().addOnGlobalLayoutListener(new EditorLayoutListener(this));

		// new Handler() binds to the looper of the thread running this method.
		handler = new Handler();

		return true;
	}

	protected void configureButtons() {
		if (!setup) {
			// Visibility was decided in setupCancelButton, so here it also serves as the check
			// that both modes are supported.
			if (switchButton.getVisibility() == View.VISIBLE) {
				// Show a button to switch between cooling and heating
				switchButton.setBackgroundDrawable(getResources().getDrawable(mode == ThermostatMode.HEAT ? R.drawable.btn_cool : R.drawable.btn_heat));
				switchButton.setContentDescription(mode == ThermostatMode.HEAT ? "Cool" : "Heat");
			}

			nextButton.setSelected(true);
			nextButton.setText("Save");
			nextButton.setOnClickListener(new SaveClickListener(this));
		} else {
			nextButton.setOnClickListener(new NextClickListener(this));

			if (tutorial) {
				nextButton.setText("Next");
			} else {
				nextButton.setSelected(true);
				nextButton.setText("Done");
			}
		}

		axis.setThermostatState(mode, session.temperatureUnit, thermostat.getMinSetpoint(mode).doubleValue(), thermostat.getMaxSetpoint(mode).doubleValue());
		if (tutorial) {
			axis.setButtonsHidden(true);
			axis.setButtonsEnabled(false);
		}

		onDayViewTapped(null);

		// Find the first day, that's off... or if all are on, use Monday
		Day day = Day.MONDAY;
		// Day.values() order decides which day is used: the first not-home day in declaration
		// order.
		for (Day d : Day.values()) {
			if (!settings.isHome(d)) {
				day = d;
				break;
			}
		}

		// The axis shows a single set of four temperatures, all taken from that one day.
		axis.setMorningTemp(settings.getTemp(day, Period.MORNING));
		axis.setDayTemp(settings.getTemp(day, Period.DAY));
		axis.setEveningTemp(settings.getTemp(day, Period.EVENING));
		axis.setNightTemp(settings.getTemp(day, Period.NIGHT));

		titleView.setText(mode == ThermostatMode.HEAT ? "Heat Schedule" : "Cool Schedule");

		setTitle(titleView.getText());
	}

	protected void configureDay(DaySchedule daySchedule, CheckBox daySwitch, Day day) {
		daySwitch.setChecked(settings.isHome(day));
		daySwitch.setOnCheckedChangeListener(new DayCheckedChangeListener(this, daySchedule));

		// Transition times are added in period order: morning, day, evening, night.
		List<Integer> marks = new ArrayList<Integer>();
		marks.add(settings.getTime(day, Period.MORNING));
		marks.add(settings.getTime(day, Period.DAY));
		marks.add(settings.getTime(day, Period.EVENING));
		marks.add(settings.getTime(day, Period.NIGHT));

		daySchedule.configure(mode, daySwitch.isChecked(), marks, session.temperatureUnit, this, axis);
	}

	protected void openNext() {
		clearTooltips();

		// In tutorial mode, stay here as long as the tutorial can still advance
		if (tutorial && advanceStep()) {
			return;
		}

		axis.removeDrawer();
		applyTemps();

		// Any mode other than COOL moves on to the cool comfort level if the thermostat supports
		// it. Otherwise the flow goes to the away screen with the schedule type's ordinal.
		if (mode != ThermostatMode.COOL && thermostat.isSupportedThermostatMode(ThermostatMode.COOL)) {
			Intent intent = new Intent(this, ComfortLevelView.class);
			intent.putExtra("uuid", thermostatUuid);
			intent.putExtra("mode", ThermostatMode.COOL.name());

			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		} else {
			Intent intent = new Intent(this, ScheduleAwayView.class);
			intent.putExtra("uuid", thermostatUuid);
			intent.putExtra("type", settings.getType().ordinal());

			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}

	protected void save() {
		if (saving) {
			return;
		}
		// Never reset in this class, because the activity finishes at the end of this method.
		saving = true;
		axis.removeDrawer();

		applyTemps();

		FlurryAgent.logEvent("Saved schedule");
		thermostat.setSchedule(session.currentSchedule);
		ScheduleSaver.save(thermostatUuid, thermostat.getLocationId(), session.currentSchedule, false);

		// Clearing the schedule means setupCancelButton will finish any schedule screen that is
		// opened later without a new one.
		session.currentSchedule = null;
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	protected void animateOut() {
		clearTooltips();
		axis.removeDrawer();
		applyTemps();

		// Scales width from 1 to 0 while height stays 1, pivoting on the horizontal center at the
		// top edge, so the editor collapses sideways over 500 ms before CloseAnimationListener is
		// called.
		ScaleAnimation closeAnim = new ScaleAnimation(1f, 0f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.0f);
		closeAnim.setDuration(500);
		closeAnim.setAnimationListener(new CloseAnimationListener(this));

		editor.startAnimation(closeAnim);
	}

	protected void showTutorial() {
		int orientation = getResources().getConfiguration().orientation;
		float scale = getResources().getDisplayMetrics().density;

		PeriodTooltip tooltip = null;
		RelativeLayout.LayoutParams layoutParams;
		if (setup) {
			tooltip = new PeriodTooltip(this, "Tap to adjust temperatures. Tap Done when you are finished editing your " + mode.name().toLowerCase() + " schedule.", SlideDirection.LEFT, getBoardWidth(), getBoardHeight(), 0, 1.4d);
		} else {
			tooltip = new PeriodTooltip(this, "Tap to adjust temperatures.", SlideDirection.LEFT, getBoardWidth(), getBoardHeight(), 0, 1.1d);

			// Also show a tooltip for switching between heating/cooling if we're scheduling both
			if (switchButton.getVisibility() == View.VISIBLE) {
				// The last argument is 32 dp in pixels.
				PeriodTooltip switchTooltip = new PeriodTooltip(this, "Tap to switch between Heat and Cool.", SlideDirection.UP, getBoardWidth(), getBoardHeight(), (int)(32 * scale));

				layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				// Centers the tooltip anchor on the switch button: button left plus half its
				// width, minus the anchor's x. With the button at 200 px, 80 px wide and anchor x
				// 20, this gives 220.
				layoutParams.leftMargin = switchButton.getLeft() + (switchButton.getMeasuredWidth()/2) - switchTooltip.getAnchorX();
				// The negative anchor y puts the anchor point on the editor's top edge.
				layoutParams.topMargin = 0 - switchTooltip.getAnchorY();

				switchTooltip.setLayoutParams(layoutParams);
				addTooltip(switchTooltip);
			}
		}

		layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The horizontal offset is one axis width in portrait and two otherwise, minus the anchor
		// x. Vertically, the anchor lines up with the center of the axis day button.
		layoutParams.leftMargin = (int)((orientation == Configuration.ORIENTATION_PORTRAIT ? 1 : 2) * getResources().getDimension(R.dimen.schedule_axis_port_width)) - tooltip.getAnchorX();
		layoutParams.topMargin = axis.getDayButtonCenterY() - tooltip.getAnchorY();

		tooltip.setLayoutParams(layoutParams);
		addTooltip(tooltip);
	}

	protected void showDayTooltip(CheckBox day, SlideDirection direction) {
		String tutorialText = "If people are home during the day, this should be checked.";
		if (setup) {
			if (day.isChecked()) {
				tutorialText = "If people are home during the day, tap Next to continue. " +
					"Otherwise, tap to uncheck.";
			} else {
				tutorialText = "If people are not home during the day, tap Next to continue. " +
					"Otherwise, tap to check.";
			}
		}

		PeriodTooltip tooltip = null;
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// LEFT aims at the checkbox's right-edge middle, RIGHT at its left-edge middle, and UP at
		// its bottom center. Each case subtracts the anchor so the tooltip tip lands on that
		// point.
		switch (direction) {
			case LEFT:
				tooltip = new PeriodTooltip(this, tutorialText, direction, getBoardWidth(), getBoardHeight(), (int)(18 * getResources().getDisplayMetrics().density));
				layoutParams.leftMargin = day.getLeft() + day.getWidth() - tooltip.getAnchorX();
				layoutParams.topMargin = day.getTop() + (day.getHeight() / 2) - tooltip.getAnchorY();
				break;
			case RIGHT:
				tooltip = new PeriodTooltip(this, tutorialText, direction, getBoardWidth(), getBoardHeight(), (int)(18 * getResources().getDisplayMetrics().density));
				layoutParams.leftMargin = day.getLeft() - tooltip.getAnchorX();
				layoutParams.topMargin = day.getTop() + (day.getHeight() / 2) - tooltip.getAnchorY();
				break;
			case UP:
				tooltip = new PeriodTooltip(this, tutorialText, direction, getBoardWidth(), getBoardHeight());
				layoutParams.leftMargin = day.getLeft() + (day.getWidth() / 2) - tooltip.getAnchorX();
				layoutParams.topMargin = day.getTop() + day.getHeight() - tooltip.getAnchorY();
				break;
			default:
				break;
		}

		tooltip.setLayoutParams(layoutParams);
		addTooltip(tooltip);
	}

	/**
	 * Applies the local ScheduleAxis temperatures to the local schedule characteristics.
	 */
	protected void applyTemps() {
		// Make sure the away temp is sensible (we can't really do this in the axis/popup field since whether 
		// it's sane or not depends on whether we have just set the day temp).
		double awayTemp = settings.getAwaySetpoint();
		// The away temperature may not be more comfortable than the day temperature: in HEAT it is
		// lowered to the day temp, in COOL it is raised to it. For example, a heat day temp of 68
		// with away 70 gives away 68.
		if ((mode == ThermostatMode.HEAT && awayTemp > axis.getDayTemp()) || (mode == ThermostatMode.COOL && awayTemp < axis.getDayTemp())) {
			awayTemp = axis.getDayTemp();
		}

		// setTemps receives the values in the order morning, day, evening, night, away.
		double temps[] = { axis.getMorningTemp(), axis.getDayTemp(), axis.getEveningTemp(), axis.getNightTemp(), awayTemp };
		settings.setTemps(temps);

		// For Carrier, check that if there is a deadband we don't have conflicting temps 
		// heating mode vs. cooling mode
		if (thermostat.isCarrier() && thermostat.getDeadband() != null) {
			// The other mode's settings are brought in line with this mode's new temperatures and
			// the deadband.
			ThermostatMode otherMode = (mode == ThermostatMode.HEAT) ? ThermostatMode.COOL : ThermostatMode.HEAT;
			session.currentSchedule.getScheduleSettings(otherMode).adjustTempsForDeadband(settings, thermostat.getDeadband());
		}
	}

	protected void saveTimes(List<Integer> marks, ScheduleType type, int transitionIndex) {
		settings.saveTimes(marks, type, transitionIndex);

		// On Carrier thermostats the same transition marks are written into the other mode too.
		// The null check skips this once save has cleared the schedule.
		if (thermostat.isCarrier() && session.currentSchedule != null) {
			ThermostatMode otherMode = (mode == ThermostatMode.HEAT) ? ThermostatMode.COOL : ThermostatMode.HEAT;
			session.currentSchedule.getScheduleSettings(otherMode).saveTimes(marks, type, transitionIndex);
		}
	}

	protected void onDayViewTapped(View view) {
		if (!tutorial) {
			return;
		}

		// If we tapped the 'correct' day view, advance the tutorial,
		if (steps[stepIndex] == view) {
			advanceStep();
		}
	}

	/**
	 * Moves the tutorial one step on; false once it has no step left.
	 */
	public abstract boolean advanceStep();

	// ScheduleController methods
	@Override
	public int getBoardWidth() {
		// This is a measured size, so it is 0 until the editor has been measured.
		return editor.getMeasuredWidth();
	}

	@Override
	public int getBoardHeight() {
		return editor.getMeasuredHeight();
	}

	@Override
	public int getScrollOffset() {
		// The board does not scroll, so the offset is always 0.
		return 0;
	}

	@Override
	/**
	 * Adds the specified tooltip view to the layout
	 */ 
	public void addTooltip(PeriodTooltip tooltip) {
		tooltips.add(tooltip);
		editor.addView(tooltip);
	}

	@Override
	/**
	 * Clears off any tooltips from the schedule board.
	 */ 
	public void clearTooltips() {
		for (PeriodTooltip tooltipView : tooltips) {
			editor.removeView(tooltipView);
		}

		// The list is emptied after the views are removed, so calling this again has nothing to
		// remove.
		tooltips.clear();
	}

	@Override
	public String getPeriodLabel(Period p) {
		return p.getLabel();
	}

	@Override
	/**
	 * Shows or hides the transparency overlay
	 */ 
	public void setControlsEnabled(boolean visible) {
		// Hiding the controls fades the overlay in to 0.83 alpha over 900 ms and makes it
		// clickable. Showing them fades it out over 500 ms and notifies OverlayFadeOutListener.
		// Each branch acts only when the overlay is in the opposite state, so repeated calls start
		// no new animation.
		if (!visible) {
			clearTooltips();

			if (transparency.getVisibility() == View.GONE) {
				AlphaAnimation animation = new AlphaAnimation(0.0f, 0.83f);
				animation.setFillAfter(true);
				animation.setDuration(900);

				transparency.setVisibility(View.VISIBLE);
				transparency.setClickable(true);

				transparency.startAnimation(animation);
			}
		} else {
			if (transparency.getVisibility() == View.VISIBLE) {
				AlphaAnimation animation = new AlphaAnimation(0.83f, 0.0f);
				animation.setDuration(500);
				animation.setFillAfter(true);
				animation.setAnimationListener(new OverlayFadeOutListener(this));

				transparency.startAnimation(animation);
			}
		}
	}

	@Override
	public int getLastMinute() {
		// Returns 45 for Carrier thermostats and 59 for any other.
		return (thermostat.isCarrier() ? 45 : 59);
	}

	@Override
	public int getScreenWidth() {
		// The default display's width, in pixels.
		return getWindowManager().getDefaultDisplay().getWidth();
	}	
}
