package net.lanlatra.android.view.schedule;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.luxproducts.homecomfort.thermostat.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import net.lanlatra.android.TemperatureFormatter;
import net.lanlatra.android.model.Period;
import net.lanlatra.android.model.ThermostatMode;
import net.lanlatra.android.widget.PeriodTooltip;
import net.lanlatra.android.widget.SlideDirection;

/**
 * Vertical day timeline of 96 fifteen-minute slots between a top and bottom cap, with draggable
 * time buttons and colored period bands between them.
 */
public class DaySchedule extends FrameLayout {

	private static final String TAG = DaySchedule.class.getSimpleName();

	private static final int morningId = Period.MORNING.getId();

	private static final int dayId = Period.DAY.getId();

	private static final int eveningId = Period.EVENING.getId();

	private static final int nightId = Period.NIGHT.getId();

	private boolean periodSelected; // a period is selected

	/**
	 * Also holds 4 once night has been shifted past, meaning the selection has run off the end of
	 * the schedule.
	 */
	private int selectedPeriod; // the selected period. Makes sense only if a period is selected.

	private ScheduleHost host; // the host displaying this schedule

	private List<Integer> periodTimes; // the set times for all the periods.

	SetpointSource setpointSource;

	private List<Double> temperatures; // the current temperatures for the period labels

	boolean awayMode; // whether we are in away mode

	private boolean useMetric; // whether to use Celsius

	/**
	 * Set only in configureWithTemperatures from the measured background height, so every
	 * time/pixel conversion is wrong until that has run after measurement.
	 */
	private float slotHeight; // the height of one 15 minute slot on the day timeline

	private ScheduleEditListener editListener; // The listener for schedule updates

	private Context context; // the Android context of the parent

	private View rootView; // the root View of our layout

	private FrameLayout background; // the background layout object of the timeline

	// the buttons which represent the times to change the thermostat setpoint
	private Button lastNightButton, morningButton, dayButton, eveningButton, nightButton, wakeupButton, leaveButton,
			returnHomeButton, sleepButton;

	/**
	 * Static, so all instances share the value from the last constructed one.
	 */
	private static float capHeight; // a cap at the top and bottom of the schedule, in pixels

	/**
	 * Shared static formatter; set to UTC in the constructor so minutes since midnight format
	 * without a local offset.
	 */
	private static final SimpleDateFormat timeFormat = new SimpleDateFormat("h:mm", Locale.US); // date formatter for
	// pretty
	// times

	private static float scheduleWidth; // width in pixels of the timeline

	public DaySchedule(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		// inflate the root view
		LayoutInflater inflater = LayoutInflater.from(context);
		this.rootView = inflater.inflate(R.layout.day_schedule, this);

		// the background gradient view
		this.background = (FrameLayout) rootView.findViewById(R.id.background);

		// the actual colored period buttons
		this.lastNightButton = (Button) rootView.findViewById(R.id.last_night);
		this.morningButton = (Button) rootView.findViewById(R.id.morning);
		this.dayButton = (Button) rootView.findViewById(R.id.day);
		this.eveningButton = (Button) rootView.findViewById(R.id.evening);
		this.nightButton = (Button) rootView.findViewById(R.id.night);

		this.wakeupButton = (Button) rootView.findViewById(R.id.wakeup);
		wakeupButton.setOnTouchListener(new WakeupTouchListener(this));
		this.leaveButton = (Button) rootView.findViewById(R.id.leave);
		leaveButton.setOnTouchListener(new LeaveTouchListener(this));
		this.returnHomeButton = (Button) rootView.findViewById(R.id.return_home);
		returnHomeButton.setOnTouchListener(new ReturnHomeTouchListener(this));
		this.sleepButton = (Button) rootView.findViewById(R.id.sleep);
		sleepButton.setOnTouchListener(new SleepTouchListener(this));

		capHeight = getResources().getDimension(R.dimen.day_schedule_cap_height);
		// Example: with a 1000px background and a 20px cap, a slot is (1000 - 40) / 96 = 10px, so
		// 8:00 (480 minutes) sits at 480 * 10 / 15 + 20 = 340px.
		scheduleWidth = getResources().getDimension(R.dimen.day_schedule_width);
		// times are formatted as minutes since midnight
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	public void configure(ThermostatMode mode, boolean awayMode, List<Integer> periodTimes, boolean useMetric, ScheduleHost host,
							ScheduleEditListener scheduleEditListener) {
		configureWithTemperatures(mode, awayMode, periodTimes, null, useMetric, host, scheduleEditListener, null);
	}

	public void configureWithTemperatures(ThermostatMode mode, boolean awayMode, List<Integer> periodTimes,
							List<Double> temperatures, boolean useMetric, ScheduleHost host,
							ScheduleEditListener editListener, SetpointSource setpointSource) {

		// we can now figure out the slot height
		this.slotHeight = (background.getMeasuredHeight() - 2 * capHeight) / 96.0f;

		boolean isHeat = mode == ThermostatMode.HEAT;
		this.awayMode = awayMode;
		this.periodTimes = periodTimes;
		this.temperatures = temperatures;
		this.useMetric = useMetric;
		this.host = host;
		this.editListener = editListener;
		this.setpointSource = setpointSource;

		// set the mode-appropriate graphics
		lastNightButton.setBackgroundDrawable(getResources().getDrawable(
								isHeat ? R.drawable.heat_last_night_background : R.drawable.cool_last_night_background));
		morningButton.setBackgroundDrawable(getResources().getDrawable(
								isHeat ? R.drawable.heat_morning_background : R.drawable.cool_morning_background));
		dayButton.setBackgroundDrawable(getResources().getDrawable(
								isHeat ? R.drawable.heat_day_background : R.drawable.cool_day_background));
		eveningButton.setBackgroundDrawable(getResources().getDrawable(
								isHeat ? R.drawable.heat_evening_background : R.drawable.cool_evening_background));
		nightButton.setBackgroundDrawable(getResources().getDrawable(
								isHeat ? R.drawable.heat_night_background : R.drawable.cool_night_background));

		wakeupButton.setBackgroundDrawable(getResources().getDrawable(
								isHeat ? R.drawable.btn_time_heat_morning : R.drawable.btn_time_cool_morning));
		wakeupButton.setTextColor(getResources().getColorStateList(
								isHeat ? R.drawable.btn_time_heat_morning_text : R.drawable.btn_time_cool_morning_text));

		leaveButton.setBackgroundDrawable(getResources().getDrawable(
								isHeat ? R.drawable.btn_time_heat_day : R.drawable.btn_time_cool_day));
		leaveButton.setTextColor(getResources().getColorStateList(
								isHeat ? R.drawable.btn_time_heat_day_text : R.drawable.btn_time_cool_day_text));

		returnHomeButton.setBackgroundDrawable(getResources().getDrawable(
								isHeat ? R.drawable.btn_time_heat_evening : R.drawable.btn_time_cool_evening));
		returnHomeButton.setTextColor(getResources().getColorStateList(
								isHeat ? R.drawable.btn_time_heat_evening_text : R.drawable.btn_time_cool_evening_text));

		sleepButton.setBackgroundDrawable(getResources().getDrawable(
								isHeat ? R.drawable.btn_time_heat_night : R.drawable.btn_time_cool_night));
		sleepButton.setTextColor(getResources().getColorStateList(
								isHeat ? R.drawable.btn_time_heat_night_text : R.drawable.btn_time_cool_night_text));

		// the leave and return home buttons are hidden in away mode
		if (awayMode) {
			leaveButton.setVisibility(View.GONE);
			returnHomeButton.setVisibility(View.GONE);
		} else {
			leaveButton.setVisibility(View.VISIBLE);
			returnHomeButton.setVisibility(View.VISIBLE);
		}

		// layout the buttons and labels
		layoutButtons();
		updateLabels();
	}

	/**
	 * hide all period buttons after the specified one, and set the selected period
	 */
	public void setSelectedPeriod(int id) {
		periodSelected = true;
		selectedPeriod = id;

		// Cases fall through on purpose: selecting morning also hides every period band after it,
		// and each later case hides less.
		switch (Period.valueOf(id)) {
		case MORNING:
			morningButton.setVisibility(View.GONE);
			leaveButton.setVisibility(View.GONE);
		case DAY:
			dayButton.setVisibility(View.GONE);
			returnHomeButton.setVisibility(View.GONE);
		case EVENING:
			eveningButton.setVisibility(View.GONE);
			sleepButton.setVisibility(View.GONE);
		case NIGHT:
			nightButton.setVisibility(View.GONE);
			break;
		default:
		}
	}

	/**
	 * Switch the schedule into or out of away mode.
	 */
	public void setAwayMode(boolean newAwayMode) {
		awayMode = newAwayMode;

		if (newAwayMode) { // get into away mode

			leaveButton.setVisibility(View.GONE); // start with no away buttons
			returnHomeButton.setVisibility(View.GONE);

			// morning, day, and evening are squashed into one period, which we elect
			// to use the evening period for
			periodTimes.set(dayId, periodTimes.get(nightId));
			periodTimes.set(eveningId, periodTimes.get(nightId));

			// if the the true day or evening period was selected, shift the
			// selected period to evening and adjust the buttons accordingly.
			if (periodSelected && (selectedPeriod == dayId || selectedPeriod == eveningId)) {
				selectedPeriod = eveningId;
				// shiftSelectedPeriod runs layoutButtons itself, so returning here avoids laying
				// out twice.
				shiftSelectedPeriod();
				return;
			}
		} else { // get out of away mode

			int night = periodTimes.get(nightId);
			int morning = periodTimes.get(morningId);

			// if there is room between morning and night, place day and evening in between
			if (night - morning > 30) {
				int leaveHome = morning + 120; // leaveHome at morning + 2 hours
				// Example: morning 420, night 500 gives leave 540, stepped back to 465, then
				// return max(480, 260) = 480.
				while (leaveHome > night - 30) {
					leaveHome -= 15; // step back 15 minutes until 30 minutes before night
				}
				// return home 4 hours before going to sleep, but after leaving home
				int returnHome = night - 240;
				returnHome = Math.max(leaveHome + 15, returnHome);

				// move day and evening to acceptable locations.
				periodTimes.set(dayId, leaveHome);
				periodTimes.set(eveningId, returnHome);
			} else {
				// fall back to the default period times
				periodTimes.set(morningId, Period.MORNING.getDefaultTime());
				periodTimes.set(dayId, Period.DAY.getDefaultTime());
				periodTimes.set(eveningId, Period.EVENING.getDefaultTime());
				periodTimes.set(nightId, Period.NIGHT.getDefaultTime());
			}

			// if no period is selected, or the selected period is after morning,
			// reenable away buttons.
			if (periodSelected == false || selectedPeriod > morningId) {
				leaveButton.setVisibility(View.VISIBLE);
				returnHomeButton.setVisibility(View.VISIBLE);
			}

			// if we are editing night, switch that to the morning period.
			if (periodSelected && selectedPeriod == nightId) {
				selectedPeriod = morningId;
				shiftSelectedPeriod();
				return;
			}
		}
		layoutButtons();
	}

	/**
	 * Vertically aligns buttons based on what their corresponding period's saved times are.
	 */
	private void layoutButtons() {
		float wakeupTime = getTop(periodTimes.get(morningId));
		float leaveTime = getTop(periodTimes.get(dayId));
		float returnTime = getTop(periodTimes.get(eveningId));
		float sleepTime = getTop(periodTimes.get(nightId));

		// time buttons aligned
		setButtonTop(wakeupButton, (int) wakeupTime);
		setButtonTop(leaveButton, (int) leaveTime);
		setButtonTop(returnHomeButton, (int) returnTime);
		setButtonTop(sleepButton, (int) sleepTime);

		wakeupButton.setText(formatTime(wakeupTime));
		leaveButton.setText(formatTime(leaveTime));
		returnHomeButton.setText(formatTime(returnTime));
		sleepButton.setText(formatTime(sleepTime));

		layoutPeriodButton(Period.MORNING);
		layoutPeriodButton(Period.DAY);
		layoutPeriodButton(Period.EVENING);
		layoutPeriodButton(Period.NIGHT);

	}

	public void updateLabels() {
		// Temperature labels are left unchanged while a real period (id 0-3) is being edited;
		// selectedPeriod 4 means editing has passed the last period.
		if (temperatures != null
						&& !(periodSelected && selectedPeriod <= nightId)) {
			// set time labels with the temperatures
			morningButton.setText(TemperatureFormatter.format(temperatures.get(morningId), useMetric));
			dayButton.setText(TemperatureFormatter.format(temperatures.get(dayId), useMetric));
			eveningButton.setText(TemperatureFormatter.format(temperatures.get(eveningId), useMetric));
			nightButton.setText(TemperatureFormatter.format(temperatures.get(nightId), useMetric));
			// Index 4 holds the last night temperature, so the list must have at least five
			// entries.
			lastNightButton.setText(TemperatureFormatter.format(temperatures.get(4), useMetric));
		}
	}

	/**
	 * Set a click listener on all the non-time buttons.
	 */
	public void enableTimeButtons() {
		morningButton.setEnabled(true);
		morningButton.setOnClickListener(new MorningClickListener(this));
		dayButton.setEnabled(true);
		dayButton.setOnClickListener(new DayClickListener(this));
		eveningButton.setEnabled(true);
		eveningButton.setOnClickListener(new EveningClickListener(this));
		nightButton.setEnabled(true);
		nightButton.setOnClickListener(new NightClickListener(this));
	}

	/**
	 * A hard coded set of rules for determining what period is still editable
	 */
	public boolean isPeriodEditable(Period periodId) {
		// Morning and night are never editable; day and evening are editable in away mode, or once
		// their band has been hidden by the current selection.
		return (periodId == Period.MORNING || periodId == Period.NIGHT) ? false
						: awayMode ||
										periodSelected &&
										(periodId == Period.DAY && dayButton.getVisibility() != View.VISIBLE
										|| periodId == Period.EVENING && eveningButton.getVisibility()
												!= View.VISIBLE);
	}

	/**
	 * Re-display the tooltip for the current selection
	 *
	 * @return true
	 */
	public boolean reselectCurrent() {
		// Throws if no period was ever selected, since the selection id then has no matching
		// period.
		showTooltip(Period.valueOf(selectedPeriod));
		return true;
	}

 	/**
	 *  move the selection to the next period, placing its time after the current one
	 * @return the previously selected period, or null if none.
	 */
	public Period shiftSelectedPeriod() {
		int morning = periodTimes.get(morningId);
		int day = periodTimes.get(dayId);
		int evening = periodTimes.get(eveningId);
		int night = periodTimes.get(nightId);
		Period oldPeriod = Period.valueOf(selectedPeriod);
		if (oldPeriod != null) {
			switch (oldPeriod) { // figure out which period to shift
			case MORNING:
				if (awayMode) {
					// In away mode morning, day and evening share one band, so the next editable
					// time is night, placed 16 hours later and clamped to 23:45.
					morning += 960; // 16 hours after
					while (morning > 1425) { // up to 11:45pm
						morning -= 15;
					}
					periodTimes.set(dayId, morning);
					periodTimes.set(eveningId, morning);
					periodTimes.set(nightId, morning);
					selectedPeriod = nightId;
					dayButton.setVisibility(View.VISIBLE); // show skipped periods
					eveningButton.setVisibility(View.VISIBLE);
					sleepButton.setVisibility(View.VISIBLE);
				} else {
					morning += 120; // 2 hours after
					// Clamped to 23:15 so that evening and night still fit at 23:30 and 23:45 on
					// later shifts.
					while (morning > 1395) { // up to 11:15pm
						morning -= 15;
					}
					periodTimes.set(dayId, morning);
					selectedPeriod = dayId;
					leaveButton.setVisibility(View.VISIBLE); // show the leave button
				}
				morningButton.setVisibility(View.VISIBLE);

				// In general, show periods previously hidden.
				break;
			case DAY:
				day += 600; // +10 hours
				// Clamped to 23:30, leaving one slot for night.
				while (day > 1410) { // up to 11:30pm
					day -= 15;
				}
				periodTimes.set(eveningId, day);
				selectedPeriod = eveningId;
				returnHomeButton.setVisibility(View.VISIBLE);
				dayButton.setVisibility(View.VISIBLE);
				break;
			case EVENING:
				evening += 240; // +4 hours
				while (evening > 1425) { // up to 11:45pm
					evening -= 15;
				}
				periodTimes.set(nightId, evening);
				selectedPeriod = nightId;
				sleepButton.setVisibility(View.VISIBLE);
				eveningButton.setVisibility(View.VISIBLE);
				break;
			case NIGHT:
				// 4 is not a period; it marks that every period has been edited, so no tooltip is
				// shown.
				selectedPeriod = 4; // past the last period
				nightButton.setVisibility(View.VISIBLE);
				break;
			default:
			}

			layoutButtons();
			if (selectedPeriod < 4) {
				showTooltip(Period.valueOf(selectedPeriod));
			}
		}
		return oldPeriod;
	}

	/**
	 * Vertically lays out the period button between its time buttons, and brings period buttons to the front.
	 *
	 * @param period
	 *            the morning, day, evening, or night period
	 */
	final void layoutPeriodButton(Period period) {
		switch (period) {
		case MORNING:
			if (awayMode) {
				// morning, day, and evening are one aggregate period in away mode
				FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) morningButton
								.getLayoutParams();
				layout.topMargin = getButtonCenter(wakeupButton); // top matches wakeup
				// extends to night
				layout.height = getButtonCenter(sleepButton) - getButtonCenter(wakeupButton);
				morningButton.setLayoutParams(layout);
			} else {
				// morning extends from wakeup to leave
				FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) morningButton
								.getLayoutParams();
				layout.topMargin = getButtonCenter(wakeupButton);
				layout.height = getButtonCenter(leaveButton) - getButtonCenter(wakeupButton);
				morningButton.setLayoutParams(layout);
			}
			// last night is above morning
			FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) lastNightButton
							.getLayoutParams();
			layout.topMargin = 0;
			// Kept at least three caps tall so the last night band stays visible when wakeup is
			// near midnight.
			layout.height = Math.max(getButtonCenter(wakeupButton), (int) (3 * capHeight));
			lastNightButton.setLayoutParams(layout);

			// make sure these periods are in front of the background
			morningButton.bringToFront();
			dayButton.bringToFront();
			break;
		case DAY:
			if (awayMode) {
				// hide the day period for away mode
				FrameLayout.LayoutParams layoutD = (FrameLayout.LayoutParams) dayButton.getLayoutParams();
				layoutD.height = 0;
				dayButton.setLayoutParams(layoutD);
			} else {
				// day extends from leave to returnHome
				FrameLayout.LayoutParams layoutD = (FrameLayout.LayoutParams) dayButton
								.getLayoutParams();
				layoutD.topMargin = getButtonCenter(leaveButton);
				layoutD.height = getButtonCenter(returnHomeButton) - getButtonCenter(leaveButton);
				dayButton.setLayoutParams(layoutD);
			}
			break;

		case EVENING:
			if (awayMode) {
				// hide the evening period
				FrameLayout.LayoutParams layoutE = (FrameLayout.LayoutParams) eveningButton
								.getLayoutParams();
				layoutE.height = 0;
				eveningButton.setLayoutParams(layoutE);
			} else {
				// evening extends from returnHome to sleep
				FrameLayout.LayoutParams layoutE = (FrameLayout.LayoutParams) eveningButton
								.getLayoutParams();
				layoutE.topMargin = getButtonCenter(returnHomeButton);
				layoutE.height = getButtonCenter(sleepButton) - getButtonCenter(returnHomeButton);
				eveningButton.setLayoutParams(layoutE);
			}

			break;
		case NIGHT:
			// night extends from sleep to the bottom of the schedule
			FrameLayout.LayoutParams layoutN = (FrameLayout.LayoutParams) nightButton.getLayoutParams();
			// Clamped so the night band keeps at least three caps of height at the bottom.
			layoutN.topMargin = Math.min(getButtonCenter(sleepButton), background.getHeight() - (int) (3 * capHeight));
			layoutN.height = Math.max(background.getHeight() - getButtonCenter(sleepButton), (int) (3 * capHeight));
			nightButton.setLayoutParams(layoutN);

			// make sure these periods are in front of the background
			dayButton.bringToFront();
			eveningButton.bringToFront();
			break;
		default:
		}
	}

	/**
	 * Make the PeriodTooltip appear near the right button, per the proper messaging
	 */
	public void showTooltip(Period period) {
		String tooltipMessage = null;
		SlideDirection tooltipSlideDirection = null;
		Button associatedButton = null;
		// Width free to the right of the schedule, used to decide which side the tooltip opens to.
		int emptyScreenRealstate = ((RelativeLayout) rootView.getParent()).getWidth() - rootView.getRight();

		// choose where the tooltip points and manage the instructions
		switch (period) {
		case MORNING:
			tooltipMessage = "Drag to set the time you wake up in the morning.";
			tooltipSlideDirection = emptyScreenRealstate > (int) (scheduleWidth) ? SlideDirection.LEFT
							: SlideDirection.RIGHT;
			associatedButton = wakeupButton;
			break;
		case DAY:
			tooltipMessage = "Drag to set the time you leave home.";
			tooltipSlideDirection = rootView.getLeft() > (int) (scheduleWidth) ? SlideDirection.RIGHT
							: SlideDirection.LEFT;
			associatedButton = leaveButton;
			break;
		case EVENING:
			tooltipMessage = "Drag to set the time you return home.";
			tooltipSlideDirection = emptyScreenRealstate > (int) (scheduleWidth) ? SlideDirection.LEFT
							: SlideDirection.RIGHT;
			associatedButton = returnHomeButton;
			break;
		case NIGHT:
			tooltipMessage = periodSelected ? "Drag to set the time you go to sleep at night. We only support times up to 11:"
							+ editListener.getMaxMinute()
													+ " PM."
							: "Drag to change times.";
			tooltipSlideDirection = rootView.getLeft() > (int) (scheduleWidth) ? SlideDirection.RIGHT
							: SlideDirection.LEFT;
			associatedButton = sleepButton;
			break;
		default:
		}
		int offsetToLeft = host.getScrollOffset() + rootView.getLeft(); // horizontally position the arrow over the corresponding
		// button
		int toolTipX = offsetToLeft + associatedButton.getLeft()
						+ (tooltipSlideDirection == SlideDirection.LEFT ? associatedButton.getWidth() : 0);

		int offsetFromTop = rootView.getTop() + (int) (10 * context.getResources().getDisplayMetrics().density); // add
		// margin
		// from
		// the
		// top
		// of
		// the
		// schedule
		int arrowBaseY = getButtonCenter(associatedButton) + offsetFromTop; // base the arrow on the button
		int toolTipY = arrowBaseY + (int) (22 * context.getResources().getDisplayMetrics().density); // additional
		// margin for the bottom arrow

		// if necessary shift the Y coordinate to a top-pointing arrow
		int screenHeightRemaining = rootView.getBottom() - (int) (10 * context.getResources().getDisplayMetrics().density)
						- arrowBaseY;
		// When the tooltip would run past the bottom, a negative offset flips it above the button.
		if (toolTipY >= screenHeightRemaining) {
			toolTipY = -screenHeightRemaining;
		}

		PeriodTooltip periodTooltip = new PeriodTooltip(context, tooltipMessage, tooltipSlideDirection,
						host.getBoardWidth(),
										host.getBoardHeight(), toolTipY, periodSelected ? 1.0 : 0.7);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = toolTipX - periodTooltip.getAnchorX();
		layoutParams.topMargin = arrowBaseY - periodTooltip.getAnchorY();
		periodTooltip.setLayoutParams(layoutParams);

		host.addTooltip(periodTooltip);
	}

	/**
	 * Given a motion event, update the active button, snapping to 15 minute intervals when the drag ends
	 *
	 * @param period
	 *            which period we are working on
	 * @param button
	 *            the button to drag
	 * @param me
	 *            the vertical drag event
	 * @return true
	 */
	final boolean handleDrag(Period period, Button button, MotionEvent me) {
		int yPos;
		switch (me.getAction()) {

		case MotionEvent.ACTION_DOWN:
			// choose this button to drag
			button.bringToFront();

			// highlight the button
			button.setPressed(true);

			// hide the instruction screen if instructions are revealed
			if (periodSelected && selectedPeriod == period.getId()) {
				host.clearTooltips();
			}

			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			// deselect the drag
			button.setPressed(false);
			editListener.hideSelectedTime();

			// snap to 15 minute intervals
			float newPos = Math.round((getButtonCenter(button) - capHeight) / slotHeight) * slotHeight + capHeight;
			setButtonTop(button, (int) newPos);

			// update the displayed time
			button.setText(formatTime(newPos));

			setPeriodTime(toMinutes(newPos), period);

			// bring back the instruction screen if instructions were revealed
			if (periodSelected && selectedPeriod == period.getId()) {
				reselectCurrent();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// get the intended position
			yPos = (int) me.getY() + getButtonCenter(button);
			// Validity and the displayed time use the snapped position so they match where the
			// button lands on release.
			float yapprox = Math.round((yPos - capHeight) / slotHeight) * slotHeight + capHeight;

			// if it's valid...
			if (isValidDragPosition(yapprox, period)) {

				// move the button
				setButtonTop(button, yPos);

				// display the time while dragging
				editListener.showSelectedTime(formatTime(yapprox), period,
								host.getScrollOffset() + rootView.getLeft() + button.getLeft(),
								rootView.getTop() + button.getTop() + button.getHeight() / 2);
			}
			break;
		default:
			break;
		}
		return true;
	}

	/**
	 * Vertically centers the button on the given position.
	 */
	private void setButtonTop(Button button, int yPos) {
		FrameLayout.LayoutParams layout = (android.widget.FrameLayout.LayoutParams) button.getLayoutParams();
		// Assumes a fixed pixel height in the layout params; a wrap or match value would give a
		// wrong center.
		layout.topMargin = yPos - layout.height / 2;
		button.setLayoutParams(layout);
	}

	/**
	 * Returns the vertical center of the button.
	 */
	private int getButtonCenter(Button button) {
		FrameLayout.LayoutParams layout = (android.widget.FrameLayout.LayoutParams) button.getLayoutParams();
		return layout.topMargin + layout.height / 2;
	}

	/**
	 *
	 * @return the current Y position in pixels of the center of the morning button
	 */
	public int getMorningCenter() {
		return getButtonCenter(morningButton);
	}

	/**
	 * Determine whether the given position in pixels is a valid drag position. Generally, it must not overlap with
	 * other schedule buttons. There are additional rules for specific scenarios, such as in away mode, or when a period
	 * is selected.
	 *
	 * @param position
	 * @param periodId
	 * @return true if the user moving the specified button/period to the location they are dragging is valid
	 */
	private boolean isValidDragPosition(float position, Period periodId) {
		boolean isValid = false;
		// Positions outside 0 to 24 hours are rejected before any period rule applies.
		if (toMinutes(position) >= 0 && toMinutes(position) < 24 * 60) {
			switch (periodId) {
			case MORNING:
				if (periodSelected && selectedPeriod == morningId) {
					// you cannot drag the morning button past the selected period schedule
					isValid = toMinutes(position) <= 23 * 60;
				} else if (awayMode) {
					// your away mode morning button must not pass your night button
					isValid = toMinutes(position) < periodTimes.get(nightId);
				} else {
					// your morning button must not pass your leave button
					isValid = toMinutes(position) < periodTimes.get(dayId);
				}
				break;
			case DAY:
				isValid = toMinutes(position) > periodTimes.get(morningId); // day must go after morning
				if (isValid) {
					if (periodSelected && selectedPeriod == dayId) {
						// you cannot drag the day button past the selected period schedule
						isValid = toMinutes(position) <= 23 * 60 + 15;
					} else {
						// your day button must not pass, before your evening button
						isValid = toMinutes(position) < periodTimes.get(eveningId);
					}
				}
				break;
			case EVENING:
				isValid = toMinutes(position) > periodTimes.get(dayId); // evening must go after day
				if (isValid) {
					if (periodSelected && selectedPeriod == eveningId) {
						// you cannot drag the evening button past the selected period schedule
						isValid = toMinutes(position) <= 23 * 60 + 30;
					} else {
						// your evening button must not pass, after your night button
						isValid = toMinutes(position) < periodTimes.get(nightId);
					}
				}
				break;
			case NIGHT:
				// your night button must not pass, after your morning or evening, depending on away status
				isValid = awayMode ? toMinutes(position) > periodTimes.get(morningId) : toMinutes(position) > periodTimes
						.get(eveningId);
				break;
			default:
			}
		}
		return isValid;
	}

	/**
	 * Create a prettily formatted version of the passed in position in pixels.
	 *
	 * @param position
	 *            position in pixels, not snapped
	 * @return h:mm time represented by the position
	 */
	private String formatTime(float position) {
		// convert to milliseconds
		int converted = toMinutes(position) * 60 * 1000;
		Date date = new Date(converted);
		return timeFormat.format(date);
	}

	/**
	 *
	 * @return the number of minutes represented by an arbitrary position in pixels on the schedule.
	 */
	private int toMinutes(float position) {
		int converted = Math.round((position - capHeight) / slotHeight * 15); // round to the nearest minute
		// Midnight at the bottom edge is shown as the latest supported minute of 23:xx rather than
		// as 24:00.
		if (converted == 24 * 60) {
			converted = 23 * 60 + editListener.getMaxMinute(); // substitute max time
		}
		return converted;
	}

	/**
	 * Update the schedule with the new snapped time for one of the buttons.
	 *
	 * @param time
	 *            new time in minutes
	 * @param periodId
	 *            which period to update
	 */
	private void setPeriodTime(int time, Period periodId) {
		periodTimes.set(periodId.getId(), time);
		if (awayMode && periodId == Period.NIGHT) { // update hidden periods too during away mode
			// Day and evening are kept equal to night in away mode so layout and drag checks see
			// one combined period.
			periodTimes.set(dayId, periodTimes.get(nightId));
			periodTimes.set(eveningId, periodTimes.get(nightId));
		}
	}

	/**
	 * Converts a time in minutes to a vertical position in pixels.
	 */
	private float getTop(int minutes) {
		return minutes * slotHeight / 15 + capHeight;
	}

	/**
	 * Getter for the periodTimes array.
	 */
	public List<Integer> getPeriodTimes() {
		// Returns the live list; callers and this view both change it.
		return periodTimes;
	}

	/**
	 * Setter for the temperatures array.
	 */
	public void setTemperatures(List<Double> temperatures) {
		this.temperatures = temperatures;
	}

	/**
	 * getter for the selected period.
	 *
	 * @return the ID of this period.
	 */
	public int getSelectedPeriod() {
		return selectedPeriod;
	}
}
