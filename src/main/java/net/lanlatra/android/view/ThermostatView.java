/*
 * Drives the screen for one thermostat. onCreate binds the views and listeners and restores the
 * retained state; refreshView then rebuilds every label, icon and panel from the session's
 * Thermostat and Location each time it runs. The messaging area shows one panel at a time through
 * showOnlyPanel, chosen in refreshView by a fixed priority and then overridden by a processing
 * message while a setting is pending. Arrow presses build up targetOffset, are debounced on the
 * shared Handler and are committed by HoldEndRunnable, which may then offer an efficient schedule
 * change. Static nested listener classes drive popups, dialogs and animations by calling back into
 * the activity's package-private fields and methods. Setting changes update the local model first,
 * mark the setting pending in the session, send through app and broadcast a refresh.
 */
package net.lanlatra.android.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.privomex.xivley.ui.base.RequestCallback;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.TemperatureFormatter;
import net.lanlatra.android.model.DrEvent;
import net.lanlatra.android.model.FanMode;
import net.lanlatra.android.model.FeatureType;
import net.lanlatra.android.model.HoldMode;
import net.lanlatra.android.model.Location;
import net.lanlatra.android.model.ScheduleType;
import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.model.ThermostatMode;
import net.lanlatra.android.model.ThermostatStatus.Setting;
import net.lanlatra.android.view.schedule.AdvancedSchedule;
import net.lanlatra.android.view.schedule.ScheduleIntroView;
import net.lanlatra.android.view.schedule.SevenDaySchedule;
import net.lanlatra.android.view.schedule.WeekdaySatSunSchedule;
import net.lanlatra.android.view.schedule.WeekdayWeekendSchedule;
import net.lanlatra.android.widget.ControlListener;
import net.lanlatra.android.widget.CostDifferenceView;
import net.lanlatra.android.widget.HumidityWidget;
import net.lanlatra.android.widget.MessagePopup;
import net.lanlatra.android.widget.PopupView;
import net.lanlatra.android.widget.SettingPopup;
import net.lanlatra.android.widget.TemperatureView;
import net.lanlatra.android.widget.WeatherWidget;

/**
 * Implements ControlListener and passes itself to SettingPopup as the listener, so mode, fan and
 * hold choices come back through onModeSelected, onFanSelected and onHoldSelected.
 */
public class ThermostatView extends SetAwayActivity implements ControlListener {
	private static final String TAG = ThermostatView.class.getSimpleName();
	
	/**
	 * Identifies the thermostat in the session. It is read from the launching intent's extras, and
	 * refreshView finishes the activity while it is null.
	 */
	String uuid = null;
	private String name;
	
	/**
	 * Lower and upper limits for currentTarget + targetOffset, in the displayed unit.
	 * setTargetRange resets them on every refresh in heat or cool mode.
	 */
	private double minTarget;
	private double maxTarget;
	/**
	 * How far one arrow press moves the target: 1.0 in Fahrenheit, 0.5 in Celsius. refreshView
	 * sets it when the unit is first known or changes.
	 */
	private double targetStep;
	/**
	 * Last setpoint taken from the thermostat, in the displayed unit. The shown target is this
	 * value plus targetOffset.
	 */
	double currentTarget;
	/**
	 * End time sent with the hold: the next transition, a chosen time, or null for a permanent
	 * hold. It is retained across configuration changes.
	 */
	Date holdUntil;
	
	/** callback parameters */
	ThermostatMode thermostatMode;
	/**
	 * Unsent adjustment from arrow presses, in the displayed unit. setTargetRange zeroes it when
	 * the target or mode changes, and HoldEndRunnable zeroes it after committing.
	 */
	double targetOffset = 0d;
	/**
	 * True while the efficient-schedule prompt is up. refreshView then keeps efficientScheduleView
	 * shown, and HoldEndRunnable skips its own confirmation.
	 */
	boolean efficiencyPending = false;
	/**
	 * The last committed target, kept for checkEfficientSchedule and the Yes button. It is null
	 * when no prompt applies.
	 */
	EfficiencySuggestion efficiencySuggestion = null;
	
	/**
	 * Boxed so that null means the unit has not yet been read from the session. Once set, it holds
	 * the negation of session.temperatureUnit.
	 */
	Boolean useFahrenheit;
	/**
	 * Main-thread handler for the debounced target commit, the confirmation timeout and the
	 * efficiency prompt timeout. It is created in onCreate only when a session exists.
	 */
	Handler handler;
	/**
	 * The popup currently attached to mainPanel or messagingPanel, or null. showPopup replaces it
	 * and dismissPopup clears it.
	 */
	private PopupView activePopup;
	Thermostat thermostat;
	Location location;
	/**
	 * Label for the first entry of the duration dialog: the next-scheduled text from
	 * startTemporaryAdjust, or the duration last chosen.
	 */
	String duration;
	/**
	 * Id of the event being opted out of. It is compared with the event again when the opt-out
	 * succeeds.
	 */
	long eventId;
	/**
	 * Text of the opt-out dialog, set just before that dialog is rebuilt.
	 */
	String optOutMessage;
	
	private RelativeLayout mainPanel;
	
	private RelativeLayout temperaturePanel;
	
	private RelativeLayout messagingPanel;
	
	private RelativeLayout offlinePanel;
	
	private RelativeLayout awayFlag;
	
	private RelativeLayout reconnectView;
	
	private RelativeLayout drView;
	
	private RelativeLayout smartShiftView;
	
	RelativeLayout smartShiftOverrideView;
	
	RelativeLayout timedHoldView;
	
	RelativeLayout efficientScheduleView;
	
	private TemperatureView indoorTemp;
	
	private TemperatureView targetTemp;
	
	private View adjustTarget;
	
	private WeatherWidget weatherWidget;
	
	private HumidityWidget humidityWidget;
	
	private Button awayButton;
	
	private Button upArrow;
	
	private Button downArrow;
	
	private Button reconnectButton;
	
	private Button optOutButton;
	
	private Button timedHoldEditButton;
	
	Button efficiencyYesButton;
	
	Button efficiencyNoButton;
	
	ImageButton refreshButton;
	
	private ImageButton settingsButton;
	
	private ImageButton offersButton;
	
	private ImageButton performanceButton;
	
	private ImageButton scheduleButton;
	
	ProgressBar refreshProgress;
		
	private LinearLayout divider1;
	
	private LinearLayout divider2;
	
	private LinearLayout buttonsPanel;
	
	private LinearLayout temperaturePanelTransparency;
	
	private LinearLayout messagingPanelTransparency;
	
	private LinearLayout offlineTransparency;
	
	RelativeLayout modeButton;
	
	RelativeLayout fanButton;
	
	RelativeLayout holdButton;
	
	private ImageView modeIcon;
	
	private ImageView fanIcon;
	
	private ImageView holdIcon;
	
	private TextView thermostatName;
	
	private TextView modeValue;
	
	private TextView fanValue;
	
	private TextView holdValue;
	
	private TextView autoLabel;
	
	/**
	 * Status text view of whichever panel is shown. showOnlyPanel points it at that panel's view
	 * and updateStatusMessage fills it; it is null when the panel has no status line.
	 */
	private TextView statusMessage;
	
	/**
	 * Transition text view of the shown panel, or null. updateStatusMessage shows or hides it.
	 */
	private TextView secondaryMessage;
	
	private TextView defaultStatus;
	
	private TextView defaultTransitionMessage;
	
	private TextView processingMessage;
	
	TextView confirmationMessage;
	
	private TextView reconnectStatus;
	
	private TextView drStatus;
	
	private TextView offlineStatus;
	
	private TextView drMessage;
	
	private TextView smartShiftMessage;
	
	private TextView smartShiftTransitionMessage;
	
	private TextView smartShiftStatus;
	
	private TextView smartShiftOverrideMessage;
	
	private TextView timedHoldMessage;
	
	private TextView efficientScheduleMessage;
		
	/**
	 * Shows the estimated cost effect of the unsent offset. While it is visible, refreshView keeps
	 * it as the messaging panel.
	 */
	CostDifferenceView costDiffView;
	
	private ProgressBar processingProgress;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Everything below needs a session. Without one, the layout is never set and no listener
		// is attached.
		if (session != null) {
			// Adds the away and hold success broadcasts to the actions the inherited
			// receiverHelper listens for.
			receiverHelper.addAction("RadioThermostat.com.SET_AWAY_SUCCESSFUL_BROADCAST_SIGNAL");
			receiverHelper.addAction("RadioThermostat.com.SET_HOLD_SUCCESSFUL_BROADCAST_SIGNAL");
			handler = new Handler();
			setContentView(R.layout.thermostat_view);
			// The uuid extra selects the thermostat. If it is absent, uuid stays null and
			// refreshView finishes the activity.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				this.uuid = extras.getString("uuid");
			}
			thermostatName = (TextView) findViewById(R.id.thermostat_name);
			awayButton = (Button) findViewById(R.id.away_btn);
			awayButton.setOnClickListener(new AwaySetClickListener(this));
			refreshProgress = (ProgressBar) findViewById(R.id.refresh_progress);
			refreshButton = (ImageButton) findViewById(R.id.refresh_btn);
			refreshButton.setOnClickListener(new RefreshClickListener(this));
			settingsButton = (ImageButton) findViewById(R.id.settings_btn);
			settingsButton.setOnClickListener(new SettingsClickListener(this));
			// The offers button stays hidden and unbound unless both the settings flag and the
			// session flag allow offers; otherwise offersButton stays null.
			if (settings.offersEnabled && app.getSession().offersEnabled) {
				offersButton = (ImageButton) findViewById(R.id.offers_btn);
				offersButton.setVisibility(View.VISIBLE);
				offersButton.setOnClickListener(new OffersClickListener(this));
			}
			performanceButton = (ImageButton) findViewById(R.id.performance_btn);
			performanceButton.setOnClickListener(new PerformanceClickListener(this));
			scheduleButton = (ImageButton) findViewById(R.id.schedule_btn);
			scheduleButton.setOnClickListener(new ScheduleClickListener(this));
			// dividers are only visible in portrait mode
			if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				// performanceButton was just looked up, so its divider is always shown in
				// portrait. The offers divider is shown only when offersButton was bound above.
				if (null != performanceButton) {
					divider1 = (LinearLayout) findViewById(R.id.divider_1);
					divider1.setVisibility(View.VISIBLE);
				}
				if (null != offersButton) {
					divider2 = (LinearLayout) findViewById(R.id.divider_2);
					divider2.setVisibility(View.VISIBLE);
				}
			}
			mainPanel = (RelativeLayout) findViewById(R.id.main_panel);
			// A tap on empty main-panel space dismisses any open popup.
			mainPanel.setOnClickListener(new MainPanelClickListener(this));
			temperaturePanel = (RelativeLayout) findViewById(R.id.temperature_panel);
			temperaturePanelTransparency = (LinearLayout) findViewById(R.id.temperature_panel_transparency);
			awayFlag = (RelativeLayout) findViewById(R.id.away_flag);
			indoorTemp = (TemperatureView) findViewById(R.id.indoor_temp);
			targetTemp = (TemperatureView) findViewById(R.id.target_temp);
			targetTemp.setOnClickListener(new TargetClickListener(this));
			adjustTarget = findViewById(R.id.adjust_target);
			// The weather and humidity widgets wrap plain views and add a fixed label prefix.
			weatherWidget = new WeatherWidget("Outdoor: ", (TextView) findViewById(R.id.weather_temp), (ImageView) findViewById(R.id.weather_icon));
			humidityWidget = new HumidityWidget("Humidity: ", (TextView) findViewById(R.id.humidity));
			upArrow = (Button) findViewById(R.id.up_arrow);
			upArrow.setOnClickListener(new UpArrowClickListener(this));
			downArrow = (Button) findViewById(R.id.down_arrow);
			downArrow.setOnClickListener(new DownArrowClickListener(this));
			autoLabel = (TextView) findViewById(R.id.auto_label);
			messagingPanel = (RelativeLayout) findViewById(R.id.messaging_panel);
			messagingPanelTransparency = (LinearLayout) findViewById(R.id.messaging_panel_transparency);
			defaultStatus = (TextView) findViewById(R.id.default_status);
			defaultTransitionMessage = (TextView) findViewById(R.id.default_transition_message);
			processingProgress = (ProgressBar) findViewById(R.id.processing);
			processingMessage = (TextView) findViewById(R.id.processing_message);
			confirmationMessage = (TextView) findViewById(R.id.confirmation_message);
			costDiffView = (CostDifferenceView) findViewById(R.id.cost_diff_view);
			reconnectView = (RelativeLayout) findViewById(R.id.reconnect_view);
			reconnectStatus = (TextView) findViewById(R.id.reconnect_status);
			reconnectButton = (Button) findViewById(R.id.reconnect_button);
			reconnectButton.setOnClickListener(new ReconnectClickListener(this));
			drView = (RelativeLayout) findViewById(R.id.dr_view);
			drMessage = (TextView) findViewById(R.id.dr_message);
			drStatus = (TextView) findViewById(R.id.dr_status);
			optOutButton = (Button) findViewById(R.id.opt_out_button);
			optOutButton.setOnClickListener(new OptOutClickListener(this));
			smartShiftView = (RelativeLayout) findViewById(R.id.smart_shift_view);
			smartShiftMessage = (TextView) findViewById(R.id.smart_shift_message);
			smartShiftTransitionMessage = (TextView) findViewById(R.id.smart_shift_transition_message);
			smartShiftStatus = (TextView) findViewById(R.id.smart_shift_status);
			smartShiftOverrideView = (RelativeLayout) findViewById(R.id.smart_shift_override_view);
			smartShiftOverrideMessage = (TextView) findViewById(R.id.smart_shift_override_message);
			timedHoldView = (RelativeLayout) findViewById(R.id.timed_hold_view);
			timedHoldMessage = (TextView) findViewById(R.id.timed_hold_message);
			timedHoldEditButton = (Button) findViewById(R.id.timed_hold_edit_button);
			timedHoldEditButton.setOnClickListener(new TimedHoldEditClickListener(this));
			efficientScheduleView = (RelativeLayout) findViewById(R.id.efficient_schedule_change);
			efficientScheduleMessage = (TextView) findViewById(R.id.efficient_schedule_message);
			efficiencyYesButton = (Button) findViewById(R.id.efficiency_yes_button);
			efficiencyYesButton.setOnClickListener(new EfficiencyYesClickListener(this));
			efficiencyNoButton = (Button) findViewById(R.id.efficiency_no_button);
			efficiencyNoButton.setOnClickListener(new EfficiencyNoClickListener(this));
			offlinePanel = (RelativeLayout) findViewById(R.id.offline_panel);
			offlineTransparency = (LinearLayout) findViewById(R.id.offline_transparency);
			offlineStatus = (TextView) findViewById(R.id.offline_status);
			buttonsPanel = (LinearLayout) findViewById(R.id.buttons);
			// The mode, fan and hold buttons reuse one layout, so each button reads its own value,
			// icon and label children from inside itself.
			modeButton = (RelativeLayout) findViewById(R.id.mode_button);
			modeValue = (TextView) modeButton.findViewById(R.id.current_setting);
			modeIcon = (ImageView) modeButton.findViewById(R.id.setting_icon);
			((TextView) modeButton.findViewById(R.id.label)).setText("Mode");
			modeButton.setOnClickListener(new ModeClickListener(this));
			fanButton = (RelativeLayout) findViewById(R.id.fan_button);
			fanValue = (TextView) fanButton.findViewById(R.id.current_setting);
			fanIcon = (ImageView) fanButton.findViewById(R.id.setting_icon);
			((TextView) fanButton.findViewById(R.id.label)).setText("Fan");
			fanButton.setOnClickListener(new FanClickListener(this));
			holdButton = (RelativeLayout) findViewById(R.id.hold_button);
			holdValue = (TextView) holdButton.findViewById(R.id.current_setting);
			holdIcon = (ImageView) holdButton.findViewById(R.id.setting_icon);
			((TextView) holdButton.findViewById(R.id.label)).setText("Hold");
			holdButton.setOnClickListener(new HoldClickListener(this));
			// After a configuration change, the Bundle from onRetainNonConfigurationInstance
			// restores the target adjustment, hold data and dialog texts. This lets an adjustment
			// in progress survive a rotation.
			if (getLastNonConfigurationInstance() instanceof Bundle) {
				Bundle bundle = (Bundle) getLastNonConfigurationInstance();
				savedLocationId = bundle.getString("awayLocationIdParam");
				targetOffset = bundle.getDouble("offset");
				currentTarget = bundle.getDouble("currentTarget");
				// tmode and until are written only when set, so when they are absent the fields
				// keep their defaults.
				if (bundle.get("tmode") != null) {
					thermostatMode = ThermostatMode.valueOf(bundle.getString("tmode"));
				}
				if (bundle.get("until") != null) {
					holdUntil = new Date(bundle.getLong("until"));
				}
				duration = bundle.getString("duration");
				name = bundle.getString("name");
				optOutMessage = bundle.getString("optOutMessage");
				eventId = bundle.getLong("eventId");
			}
		}
	}
	
	/**
	 * Packs the in-flight adjustment state into a Bundle using the keys onCreate reads. The mode
	 * is stored by its enum name and the hold end as epoch milliseconds.
	 */
	@Override
	public Object onRetainNonConfigurationInstance() {
		Bundle bundle = new Bundle();
		bundle.putString("awayLocationIdParam", savedLocationId);
		bundle.putDouble("offset", targetOffset);
		bundle.putDouble("currentTarget", currentTarget);
		if (null != thermostatMode) {
			bundle.putString("tmode", thermostatMode.name());
		}
		if (null != holdUntil) {
			bundle.putLong("until", holdUntil.getTime());
		}
		bundle.putString("duration", duration);
		bundle.putString("name", name);
		bundle.putString("optOutMessage", optOutMessage);
		bundle.putLong("eventId", eventId);
		return bundle;
	}
		
	@Override
	public void onPause() {
		super.onPause();
		// Dismisses any popup so that none stays attached when the activity leaves the foreground.
		dismissPopup();
	}
	
	@Override
	public void finish() {
		super.finish();
		// Detaches this activity as the updater's callback once the activity is finishing.
		app.getUpdater().setCallback(null);
	}
	
	@Override
	protected void refreshView() {
		// Each missing link (uuid, thermostat, location) finishes the activity with no transition
		// animation.
		if (null == uuid) {
			AppLog.debug(TAG, "uuid null, finishing activity");
			finish();
			overridePendingTransition(0, 0);
		} else {
			thermostat = session.getThermostat(uuid);
			if (null == thermostat) {
				AppLog.debug(TAG, "thermostat null, finishing activity");
				finish();
				overridePendingTransition(0, 0);
			} else {
				if (null == session.getTargetFirmwareVersion()) {
					AppLog.debug(TAG, "target firmware version null, not going to check for upgrade");
				}
				location = session.getLocation(thermostat.getLocationId());
				if (null == location) {
					AppLog.debug(TAG, "location null, finishing activity");
					finish();
					overridePendingTransition(0, 0);
				} else {
					// allowEdit decides whether the arrows get disabled drawables, and
					// showTransition whether a transition message may be shown. Both start true
					// and are cleared by the away, DR, hold and mode cases below.
					boolean allowEdit = true;
					boolean showTransition = true;
					thermostatName.setText(thermostat.getName());
					// The refresh spinner replaces the refresh button while the session reports a
					// refresh in progress.
					if (session.refreshing) {
						refreshButton.setVisibility(View.INVISIBLE);
						refreshProgress.setVisibility(View.VISIBLE);
					} else {
						refreshButton.setVisibility(View.VISIBLE);
						refreshProgress.setVisibility(View.INVISIBLE);
					}
					// The performance button is shown only when the location has the USAGE
					// feature.
					boolean hasFeature = location.hasFeature(FeatureType.USAGE);
					performanceButton.setVisibility(hasFeature ? View.VISIBLE : View.INVISIBLE);
					// A thermostat that is offline and not directly connected shows only the
					// offline panel, and its status line becomes the last-contact text.
					if (thermostat.isOffline() && !thermostat.isDirectlyConnected()) {
						awayButton.setVisibility(View.GONE);
						temperaturePanel.setVisibility(View.GONE);
						messagingPanel.setVisibility(View.GONE);
						buttonsPanel.setVisibility(View.GONE);
						offlinePanel.setVisibility(View.VISIBLE);
						scheduleButton.setVisibility(View.INVISIBLE);
						statusMessage = offlineStatus;
						updateStatusMessage(false, null);
					} else {
						// useFahrenheit is recomputed only when it is still null or equals
						// session.temperatureUnit, meaning the unit setting has changed.
						// targetStep follows the unit: 1.0 degree in Fahrenheit or 0.5 degree in
						// Celsius.
						if (null == useFahrenheit || useFahrenheit == session.temperatureUnit) {
							useFahrenheit = !session.temperatureUnit;
							targetStep = 1.0;
							if (!useFahrenheit) {
								targetStep = 0.5d;
							}
						}
						temperaturePanel.setVisibility(View.VISIBLE);
						messagingPanel.setVisibility(View.VISIBLE);
						buttonsPanel.setVisibility(View.VISIBLE);
						offlinePanel.setVisibility(View.GONE);
						scheduleButton.setVisibility(View.VISIBLE);
						indoorTemp.setTemperature(thermostat.getAmbientTemp(), !useFahrenheit);
						humidityWidget.setHumidity(thermostat.getHumidity());
						// The fan text and icon are left as they were when the fan mode is
						// unknown.
						if (null != thermostat.getFanMode()) {
							fanValue.setText(thermostat.getFanModeDescription(thermostat.getFanMode()).toUpperCase());
							fanValue.setTextColor(getResources().getColor(R.color.on_teal));
							switch (thermostat.getFanMode()) {
							case AUTO:
								fanIcon.setImageResource(R.drawable.icon_auto);
								break;
							case CIRCULATE:
								fanIcon.setImageResource(R.drawable.icon_circulate);
								break;
							case ON:
								fanIcon.setImageResource(R.drawable.icon_on);
								break;
							}
						}
						// Away takes precedence: the mode, hold and schedule buttons are marked
						// selected, which onSettingClicked and openScheduleEditor treat as
						// disabled. Editing and transition messages are also turned off.
						if (thermostat.isAway()) {
							allowEdit = false;
							showTransition = false;
							awayButton.setVisibility(View.VISIBLE);
							awayButton.setText(getResources().getString(R.string.end_away_label));
							awayButton.setSelected(true);
							awayFlag.setVisibility(View.VISIBLE);
							modeButton.setSelected(true);
							holdButton.setSelected(true);
							holdValue.setTextColor(getResources().getColor(R.color.medium_grey));
							holdValue.setText("DISABLED");
							holdIcon.setImageResource(R.drawable.icon_disabled);
							scheduleButton.setSelected(true);
						} else if (thermostat.inLockedDrEvent()) {
							allowEdit = false;
							awayFlag.setVisibility(View.GONE);
							modeButton.setSelected(false);
							holdButton.setSelected(true);
							holdValue.setTextColor(getResources().getColor(R.color.medium_grey));
							holdValue.setText("DISABLED");
							holdIcon.setImageResource(R.drawable.icon_disabled);
							awayButton.setVisibility(View.GONE);
							scheduleButton.setSelected(true);
						} else {
							// The away button reflects the location. It is hidden if any
							// thermostat there is in a locked DR event; otherwise it is labelled
							// to set or end away.
							if (Location.inLockedDrEvent(session.getThermostats(location.getId()))) {
								awayButton.setVisibility(View.GONE);
							} else if (location.isAway()) {
								awayButton.setVisibility(View.VISIBLE);
								awayButton.setText(getResources().getString(R.string.end_away_label));
								awayButton.setSelected(true);
							} else {
								awayButton.setVisibility(View.VISIBLE);
								awayButton.setText(getResources().getString(R.string.set_away_label));
								awayButton.setSelected(false);
							}
							awayFlag.setVisibility(View.GONE);
							modeButton.setSelected(false);
							holdButton.setSelected(false);
							// An active SmartShift disables hold. A permanent hold turns hold on,
							// suppresses the transition message and disables schedule editing.
							if (thermostat.isSmartShiftActive()) {
								holdButton.setSelected(true);
								holdValue.setTextColor(getResources().getColor(R.color.medium_grey));
								holdValue.setText("DISABLED");
								holdIcon.setImageResource(R.drawable.icon_disabled);
							} else if (thermostat.getHoldMode() == HoldMode.PERMANENT_HOLD) {
								showTransition = false;
								holdValue.setTextColor(getResources().getColor(R.color.on_teal));
								holdValue.setText("ON");
								holdIcon.setImageResource(R.drawable.icon_on);
								scheduleButton.setSelected(true);
							} else {
								holdValue.setTextColor(getResources().getColor(R.color.medium_grey));
								holdValue.setText("OFF");
								holdIcon.setImageResource(R.drawable.icon_off);
								// disabled for offline thermostats
								scheduleButton.setSelected(thermostat.isOffline());
							}
						}
						// Mode text, colour and the target range follow the thermostat mode. When
						// no mode is known, the adjust controls are hidden.
						if (null != thermostat.getThermostatMode()) {
							modeValue.setText(thermostat.getThermostatMode().getLabel().toUpperCase());
							// reset arrows
							upArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_up));
							downArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_down));
							autoLabel.setVisibility(View.GONE);
							// HEAT and EMERGENCY_HEAT share the heat setpoints and both record
							// ThermostatMode.HEAT, so startTemporaryAdjust and HoldEndRunnable
							// treat them alike.
							switch (thermostat.getThermostatMode()) {
							case HEAT:
							case EMERGENCY_HEAT:
								modeValue.setTextColor(getResources().getColor(R.color.heating_red));
								modeIcon.setImageResource(R.drawable.icon_heat);
								if (null != thermostat.getHeatSetpoint()) {
									// Setpoints are converted only for Celsius display, so target,
									// min and max reach setTargetRange in the displayed unit. The
									// shown value adds the pending offset, so an unsent adjustment
									// survives a refresh.
									setTargetRange(useFahrenheit ? thermostat.getHeatSetpoint().doubleValue() : TemperatureFormatter.convertTemperature(thermostat.getHeatSetpoint().doubleValue()),
										ThermostatMode.HEAT,
										useFahrenheit ? thermostat.getMinHeatSetpoint().doubleValue() : TemperatureFormatter.convertTemperature(thermostat.getMinHeatSetpoint().doubleValue()),
										useFahrenheit ? thermostat.getMaxHeatSetpoint().doubleValue() : TemperatureFormatter.convertTemperature(thermostat.getMaxHeatSetpoint().doubleValue()));
									adjustTarget.setVisibility(View.VISIBLE);
									targetTemp.setVisibility(View.VISIBLE);
									targetTemp.setTemperatureWithDecimal(Double.valueOf(currentTarget + targetOffset), false, false);
									costDiffView.setHeating(true);
									upArrow.setSelected(false);
									downArrow.setSelected(true);
								} else {
									adjustTarget.setVisibility(View.INVISIBLE);
								}
								break;
							case COOL:
								modeValue.setTextColor(getResources().getColor(R.color.cooling_blue));
								modeIcon.setImageResource(R.drawable.icon_cool);
								if (null != thermostat.getCoolSetpoint()) {
									setTargetRange(useFahrenheit ? thermostat.getCoolSetpoint().doubleValue() : TemperatureFormatter.convertTemperature(thermostat.getCoolSetpoint().doubleValue()),
											ThermostatMode.COOL,
											useFahrenheit ? thermostat.getMinCoolSetpoint().doubleValue() : TemperatureFormatter.convertTemperature(thermostat.getMinCoolSetpoint().doubleValue()),
											useFahrenheit ? thermostat.getMaxCoolSetpoint().doubleValue() : TemperatureFormatter.convertTemperature(thermostat.getMaxCoolSetpoint().doubleValue()));
									adjustTarget.setVisibility(View.VISIBLE);
									targetTemp.setVisibility(View.VISIBLE);
									targetTemp.setTemperatureWithDecimal(Double.valueOf(currentTarget + targetOffset), false, false);
									costDiffView.setHeating(false);
									upArrow.setSelected(true);
									downArrow.setSelected(false);
								} else {
									adjustTarget.setVisibility(View.INVISIBLE);
								}
								break;
							// AUTO hides the single target and shows the auto label. Editing is
							// off, and hold is disabled unless a permanent hold is already on.
							case AUTO:
								modeValue.setTextColor(getResources().getColor(R.color.on_teal));
								modeIcon.setImageResource(R.drawable.icon_auto);
								adjustTarget.setVisibility(View.VISIBLE);
								targetTemp.setVisibility(View.GONE);
								autoLabel.setVisibility(View.VISIBLE);
								if (thermostat.getHoldMode() != HoldMode.PERMANENT_HOLD) {
									holdButton.setSelected(true);
								}
								allowEdit = false;
								break;
							// OFF hides the adjust controls. Hold is disabled unless a permanent
							// hold is on.
							case OFF:
								modeValue.setTextColor(getResources().getColor(R.color.medium_grey));
								modeIcon.setImageResource(R.drawable.icon_off);
								adjustTarget.setVisibility(View.INVISIBLE);
								if (thermostat.getHoldMode() != HoldMode.PERMANENT_HOLD) {
									holdButton.setSelected(true);
								}
								break;
							}
							// allowEdit only swaps the arrow drawables; maybeShowTargetDisabled
							// gates the clicks separately.
							if (!allowEdit) {
								upArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_up_disabled));
								downArrow.setBackgroundDrawable(getResources().getDrawable(R.drawable.arrow_down_disabled));
							}
						} else {
							adjustTarget.setVisibility(View.INVISIBLE);
						}
						// Computed before panel selection so that the SmartShift branch can move
						// it into its own message and the DR and offline branches can drop it.
						String transitionMessage = getTransitionMessage();
						// Panel priority: the cost difference, efficiency prompt, SmartShift
						// override, confirmation and timed hold each stay while visible or
						// pending. After them come DR events, offline reconnect, SmartShift in
						// heat or cool, and finally the default status. A panel set GONE drops out
						// of this check on the next refresh.
						if (costDiffView.getVisibility() == View.VISIBLE) {
							showOnlyPanel(costDiffView);
						} else if (efficiencyPending) {
							showOnlyPanel(efficientScheduleView);
						} else if (smartShiftOverrideView.getVisibility() == View.VISIBLE) {
							showOnlyPanel(smartShiftOverrideView);
						} else if (confirmationMessage.getVisibility() == View.VISIBLE) {
							showOnlyPanel(confirmationMessage);
						} else if (timedHoldView.getVisibility() == View.VISIBLE) {
							showOnlyPanel(timedHoldView);
						} else if (null != thermostat.getActiveDr() || thermostat.hasNextDrEvent()) {
							// An active event wins over the next one. An opted-out active event
							// shows its own text and no opt-out button; otherwise the button
							// follows allowsOptOut.
							if (null != thermostat.getActiveDr()) {
								if (!thermostat.getActiveDr().optedOut()) {
									if (thermostat.getActiveDr().preCooling()) {
										drMessage.setText(getResources().getString(R.string.pre_cooling));
									} else {
										drMessage.setText(getResources().getString(R.string.active_event).replace("%END_TIME%", thermostat.getActiveDr().getEndFormatted(location.getTimeZone())));	
									}
									if (thermostat.getActiveDr().allowsOptOut()) {
										optOutButton.setVisibility(View.VISIBLE);
									} else {
										optOutButton.setVisibility(View.GONE);
									}
								} else {
									drMessage.setText(getResources().getString(R.string.active_event_opted_out));
									optOutButton.setVisibility(View.GONE);
								}
							} else {
								drMessage.setText(getResources().getString(R.string.future_event).replace("%INTERVAL%", thermostat.getNextDr().getIntervalFormatted(location.getTimeZone())));
								if (thermostat.getNextDr().allowsOptOut()) {
									optOutButton.setVisibility(View.VISIBLE);
								} else {
									optOutButton.setVisibility(View.GONE);
								}
							}
							showOnlyPanel(drView);
							// The DR and reconnect panels have no secondary line, so the
							// transition message is discarded.
							transitionMessage = null;
						} else if (thermostat.isOffline()) {
							showOnlyPanel(reconnectView);
							transitionMessage = null;
						} else if (thermostat.isSmartShift() && (ThermostatMode.HEAT == thermostat.getThermostatMode() || ThermostatMode.COOL == thermostat.getThermostatMode())) {
							// When the current mode's next transition is a SmartShift one, its
							// message becomes the panel's main text and is cleared so it is not
							// repeated below. Otherwise the panel says SmartShift is unavailable.
							// With no transition to show, the on message is used.
							if (showTransition && transitionMessage != null) {
								if (ThermostatMode.HEAT == thermostat.getThermostatMode() && thermostat.isNextHeatSetpointSmartShift()
										|| ThermostatMode.COOL == thermostat.getThermostatMode() && thermostat.isNextCoolSetpointSmartShift()) {
									smartShiftMessage.setText(transitionMessage);
									transitionMessage = null;
								} else {
									smartShiftMessage.setText(getResources().getString(R.string.thermostat_view_smart_shift_unavailable_message));
								}
							} else {
								smartShiftMessage.setText(getResources().getString(R.string.thermostat_view_smart_shift_on_message));
							}
							showOnlyPanel(smartShiftView);
						} else {
							showOnlyPanel(defaultStatus);
						}
						// check for firmware upgrade if recommended
						if (settings.firmwareCheckEnabled && needsFirmwareUpgrade(System.currentTimeMillis())) {
							// Stores the name in the retained state and requests the
							// firmware-update dialog, which onCreateDialog builds for id 600.
							name = thermostat.getName();
							showDialogSafely(600);
						}
						// get pending activity from session
						showProcessingMessage(location.isAway(), session.isLocationDirty(location.getId()),
								session.isSettingPending(thermostat.getUUID(), Setting.TARGET),
								session.isSettingPending(thermostat.getUUID(), Setting.MODE),
								session.isSettingPending(thermostat.getUUID(), Setting.FAN),
								session.isSettingPending(thermostat.getUUID(), Setting.HOLD),
								session.isSettingPending(thermostat.getUUID(), Setting.SCHEDULE));
						// Runs after showProcessingMessage, which may have switched the status
						// targets to null by showing the processing panel. A directly connected,
						// online thermostat gets the connected text; others get the last-contact
						// time. Transitions are withheld whenever showTransition was cleared.
						if (thermostat.isDirectlyConnected() && !thermostat.isOffline()) {
							updateStatusMessage(true, showTransition ? transitionMessage : null);
						} else {
							updateStatusMessage(false, showTransition ? transitionMessage : null);
						}
						// The weather widget is updated last, with the resolved unit.
						weatherWidget.update(this, location, useFahrenheit);
					}
				}
			}
		}
	}
	
	/**
	 * Makes the given view the only visible panel in the messaging area and points statusMessage
	 * and secondaryMessage at that panel's text views.
	 */
	private void showOnlyPanel(View panel) {
		defaultStatus.setVisibility(panel == defaultStatus ? View.VISIBLE : View.GONE);
		// When the default panel stays, its transition line keeps whatever visibility
		// updateStatusMessage last gave it; otherwise the line is hidden.
		defaultTransitionMessage.setVisibility(panel == defaultStatus ? defaultTransitionMessage.getVisibility() : View.GONE);
		processingMessage.setVisibility(panel == processingMessage ? View.VISIBLE : View.GONE);
		processingProgress.setVisibility(panel == processingMessage ? View.VISIBLE : View.GONE);
		confirmationMessage.setVisibility(panel == confirmationMessage ? View.VISIBLE : View.GONE);
		reconnectView.setVisibility(panel == reconnectView ? View.VISIBLE : View.GONE);
		drView.setVisibility(panel == drView ? View.VISIBLE : View.GONE);
		costDiffView.setVisibility(panel == costDiffView ? View.VISIBLE : View.GONE);
		smartShiftView.setVisibility(panel == smartShiftView ? View.VISIBLE : View.GONE);
		smartShiftOverrideView.setVisibility(panel == smartShiftOverrideView ? View.VISIBLE : View.GONE);
		efficientScheduleView.setVisibility(panel == efficientScheduleView ? View.VISIBLE : View.GONE);
		timedHoldView.setVisibility(panel == timedHoldView ? View.VISIBLE : View.GONE);
		// Switching away from the confirmation cancels its pending hide, so a stale timeout does
		// not later run fadeOut and refreshView.
		if (panel != confirmationMessage) {
			handler.removeCallbacks(confirmationHider);
		}
		// Only the default, reconnect, DR and SmartShift panels have a status line. The other
		// panels leave both targets null, so updateStatusMessage writes nothing.
		if (panel == defaultStatus) {
			statusMessage = defaultStatus;
			secondaryMessage = defaultTransitionMessage;
		} else if (panel == reconnectView) {
			statusMessage = reconnectStatus;
			secondaryMessage = null;
		} else if (panel == drView) {
			statusMessage = drStatus;
			secondaryMessage = null;
		} else if (panel == smartShiftView) {
			statusMessage = smartShiftStatus;
			secondaryMessage = smartShiftTransitionMessage;
		} else {
			statusMessage = null;
			secondaryMessage = null;
		}
	}
	
	/** When showing a status panel, update the top (status) message based on connected/offline. Also update optional bottom
	 * (transition) message, which may or may not be visible depending on which panel is shown.
	 * 
	 * @param directlyConnected
	 * @param transitionMessage
	 */
	private void updateStatusMessage(boolean directlyConnected, String transitionMessage) {
		if (null != statusMessage) {
			if (directlyConnected) {
				statusMessage.setText(getResources().getString(R.string.thermostat_view_directly_connected_message));
			} else {
				// With no last-contact time, the status line is blanked rather than left with old
				// text.
				if (null != thermostat.getLastConnected()) {
					statusMessage.setText(getLastContactMessage());
				} else {
					statusMessage.setText("");
				}
			}
		}
		// A null transition hides the secondary line. A panel with no secondary line ignores the
		// message.
		if (null != secondaryMessage) {
			if (null != transitionMessage) {
				secondaryMessage.setVisibility(View.VISIBLE);
				secondaryMessage.setText(transitionMessage);
			} else {
				secondaryMessage.setVisibility(View.GONE);
			}
		}
	}
	
	/** TODO: assess if these calculations should be done by the API?
	 * 
	 */
	private String getTransitionMessage() {
		String transitionMessage = null;
		boolean smartShiftNext = false;
		boolean smartShiftSchedule = false;
		Double nextSetpoint = null;
		Date nextTransition = null;
		// AUTO returns a fixed text and OFF returns null at once. HEAT, EMERGENCY_HEAT and COOL
		// only gather the next transition time, the setpoint and the SmartShift flags. With no
		// mode, nextTransition stays null, so only the temporary-hold and vacation cases can
		// produce text.
		if (null != thermostat.getThermostatMode()) {
			switch (thermostat.getThermostatMode()) {
			case AUTO:
				return getResources().getString(R.string.thermostat_view_transition_auto_message);
			case OFF:
				return transitionMessage;
			case HEAT:
			case EMERGENCY_HEAT:
				smartShiftNext = thermostat.isNextHeatSetpointSmartShift();
				smartShiftSchedule = thermostat.isHeatSmartShiftSchedule();
				nextTransition = thermostat.getNextHeatTransition();
				nextSetpoint = thermostat.getNextHeatSetpoint();
				break;
			case COOL:
				smartShiftNext = thermostat.isNextCoolSetpointSmartShift();
				smartShiftSchedule = thermostat.isCoolSmartShiftSchedule();
				nextTransition = thermostat.getNextCoolTransition();
				nextSetpoint = thermostat.getNextCoolSetpoint();
				break;
			}
		}
		// With no hold mode, the result is null.
		if (null != thermostat.getHoldMode()) {
			switch (thermostat.getHoldMode()) {
			case NO_HOLD:
				// A schedule-run thermostat outside SmartShift reports its next transition. A
				// SmartShift one, or one with no transition, falls through to the permanent-hold
				// rules.
				if (!thermostat.isSmartShift() && null != nextTransition) {
					transitionMessage = String.format(getResources().getString(R.string.thermostat_view_transition_message),
						TemperatureFormatter.formatTime(nextTransition, location.getTimeZone()),
						TemperatureFormatter.formatSetpoint(nextSetpoint, useFahrenheit));
					break;
				}
				// otherwise handled like a permanent hold
			case PERMANENT_HOLD:
				// A SmartShift next setpoint always gets the SmartShift message. Otherwise the
				// plain message is used only when the schedule is not SmartShift and isDue reports
				// the transition due in the location's time zone.
				if (null != nextTransition) {
					if (smartShiftNext) {
						transitionMessage = String.format(getResources().getString(R.string.thermostat_view_transition_smart_shift_message),
							TemperatureFormatter.formatTime(nextTransition, location.getTimeZone()),
							TemperatureFormatter.formatSetpoint(nextSetpoint, useFahrenheit));
					} else if (!smartShiftSchedule && TemperatureFormatter.isDue(new Date(), nextTransition, location.getTimeZone())) {
						transitionMessage = String.format(getResources().getString(R.string.thermostat_view_transition_message),
							TemperatureFormatter.formatTime(nextTransition, location.getTimeZone()),
							TemperatureFormatter.formatSetpoint(nextSetpoint, useFahrenheit));
					}
				}
				break;
			case TEMPORARY_HOLD:
				// A temporary hold names the hold end time, not the next schedule transition.
				if (null != thermostat.getHoldUntil()) {
					transitionMessage = String.format(getResources().getString(R.string.thermostat_view_transition_temporary_hold_message),
						TemperatureFormatter.formatTime(thermostat.getHoldUntil(), location.getTimeZone()));
				}
				break;
			case SMART_RECOVERY:
				if (null != nextTransition) {
					transitionMessage = String.format(getResources().getString(R.string.thermostat_view_transition_smart_recovery_message),
						TemperatureFormatter.formatTime(nextTransition, location.getTimeZone()),
						TemperatureFormatter.formatSetpoint(nextSetpoint, useFahrenheit));
				}
				break;
			case VACATION:
			case VACATION_HOLD:
				// Vacation states format the end through formatDateTime, giving a date and a time
				// rather than a time alone.
				if (null != thermostat.getVacationEnd()) {
					transitionMessage = String.format(getResources().getString(R.string.thermostat_view_transition_vacation_message),
						TemperatureFormatter.formatDateTime(thermostat.getVacationEnd(), location.getTimeZone()));
				}
				break;
			}
		}
		return transitionMessage;
	}
	
	/** call every refreshView() to set visibility of panels if necessary
	 * 
	 * @param awayPending
	 * @param modePending
	 * @param fanPending
	 * @param holdPending
	 */
	private void showProcessingMessage(boolean location, boolean awayPending, boolean targetPending, boolean modePending, boolean fanPending, boolean holdPending, boolean schedulePending) {
		// Later checks overwrite earlier ones, so when several settings are pending the last one
		// wins: schedule, then hold, fan, mode, target, with away last. For example, with target
		// and fan both pending, the fan message is shown.
		String message = null;
		// The first parameter carries location.isAway() and awayPending carries the location's
		// dirty flag. A dirty location already marked away is setting away; a dirty one not marked
		// away is ending it.
		if (location) {
			if (awayPending) {
				message = getResources().getString(R.string.setting_away_processing);
			}
		} else {
			if (awayPending) {
				message = getResources().getString(R.string.ending_away_processing);
			}
		}
		if (targetPending) {
			message = getResources().getString(R.string.thermostat_view_processing_target_message);
		}
		if (modePending) {
			message = getResources().getString(R.string.thermostat_view_processing_mode_message);
		}
		if (fanPending) {
			message = getResources().getString(R.string.thermostat_view_processing_fan_message);
		}
		if (holdPending) {
			message = getResources().getString(R.string.thermostat_view_processing_hold_message);
		}
		if (schedulePending) {
			message = getResources().getString(R.string.thermostat_view_processing_schedule_message);
		}
		// With nothing pending, the panel chosen by refreshView stays.
		if (null != message) {
			processingMessage.setText(message);
			showOnlyPanel(processingMessage);
		}
	}
	
	private void showConfirmation(String message) {
		// Cancels any earlier hide so the 5000 ms timeout counts from this message.
		// ConfirmationHider then fades it, and FadeOutListener hides it and refreshes.
		handler.removeCallbacks(confirmationHider);
		confirmationMessage.setText(message);
		showOnlyPanel(confirmationMessage);
		handler.postDelayed(confirmationHider, 5000);
	}
	
	private void fadeOut(final View view) {
		// Fades from opaque over 2000 ms. The listener sets the view GONE and calls refreshView,
		// which picks the next panel because a GONE panel no longer holds its place.
		Animation fadeOut = new AlphaAnimation(1, 0);
		fadeOut.setDuration(2000);
		fadeOut.setAnimationListener(new FadeOutListener(this, view));
		view.startAnimation(fadeOut);
	}
	
	private void onSettingClicked(View view, Setting setting) {
		// Tapping the button of the open popup closes it.
		if (null != activePopup && activePopup.getSetting() == setting) {
			dismissPopup();
		} else if (null != view && view.isSelected()) {
			// In this class, the mode button is selected only in refreshView's away branch, so its
			// reason is the away message.
			if (setting == Setting.MODE) {
				showDisabledPopup(getResources().getString(R.string.thermostat_view_mode_disabled_away), setting);
			} else if (setting == Setting.HOLD) {
				// Hold reasons are tried in this order: away, a locked DR event not opted out,
				// SmartShift, then AUTO or OFF, whose enum name is put into the message.
				if (thermostat.isAway()) {
					showDisabledPopup(getResources().getString(R.string.thermostat_view_hold_disabled_away), setting);
				} else if (thermostat.inLockedDrEvent() && !thermostat.getActiveDr().optedOut()){
					showDisabledPopup(getResources().getString(R.string.thermostat_view_hold_disabled_dr), setting);
				} else if (thermostat.isSmartShift()) {
					showDisabledPopup(getResources().getString(R.string.thermostat_view_hold_disabled_smart_shift), setting);
				} else if (thermostat.getThermostatMode() == ThermostatMode.AUTO || thermostat.getThermostatMode() == ThermostatMode.OFF) {
					showDisabledPopup(String.format(getResources().getString(R.string.thermostat_view_hold_disabled_auto_off), thermostat.getThermostatMode().name()), setting);
				}
			} else if (setting == Setting.SCHEDULE) {
				// Schedule reasons are tried in this order: offline, away, a locked DR event, then
				// a permanent hold. These match the cases where refreshView selects the schedule
				// button.
				if (thermostat.isOffline()) {
					showDisabledPopup(getResources().getString(R.string.thermostat_view_schedule_disabled_offline), setting);
				} else if (thermostat.isAway()) {
					showDisabledPopup(getResources().getString(R.string.away_schedule_locked), setting);
				} else if (thermostat.inLockedDrEvent()) {
					showDisabledPopup(getResources().getString(R.string.thermostat_view_schedule_disabled_dr), setting);
				} else if (thermostat.getHoldMode() == HoldMode.PERMANENT_HOLD) {
					showDisabledPopup(getResources().getString(R.string.thermostat_view_schedule_disabled_hold), setting);
				}
			}
		} else {
			// Unselected buttons open a SettingPopup, which reports choices back through the
			// ControlListener methods.
			showSettingPopup(setting);
		}
	}
	
	private void showSettingPopup(Setting setting) {
		// popups are anchored to messaging panel or main panel
		int width = messagingPanel.getWidth();
		int height = messagingPanel.getHeight();
		// The popup is sized to the messaging panel's current width and height and receives this
		// activity both as context and as listener.
		PopupView popup = new SettingPopup(this, getScreenOrientation(), setting, thermostat, this, width, height);
		showPopup(popup, setting);
	}
	
	private void showDisabledPopup(String message, Setting setting) {
		// popups are anchored to messaging panel or main panel
		int width = messagingPanel.getWidth();
		// calculate offset based on which button was clicked
		int offset = 0;
		// The offset is the horizontal centre of the tapped button within the button row. For
		// example, 100 px buttons and a 2 px divider give MODE 50, FAN 100 + 50 + 2 = 152 and HOLD
		// 200 + 50 + 4 = 254; TARGET and SCHEDULE keep 0.
		int divider = (int) getResources().getDimension(R.dimen.popup_divider_width);
		switch (setting) {
		case MODE:
			offset = modeButton.getMeasuredWidth() / 2;
			break;
		case FAN:
			offset = modeButton.getMeasuredWidth() + fanButton.getMeasuredWidth() / 2 + divider;
			break;
		case HOLD:
			offset = modeButton.getMeasuredWidth() + fanButton.getMeasuredWidth() + holdButton.getMeasuredWidth() / 2 + (2 * divider);
			break;
		}
		PopupView popup = new MessagePopup(this, getScreenOrientation(), setting, width, offset, message);
		showPopup(popup, setting);
	}
	
	private void showPopup(PopupView popup, Setting setting) {
		// Detaches the previous popup from whichever panel held it before the new one becomes
		// activePopup.
		if (null != activePopup) {
			mainPanel.removeView(activePopup);
			messagingPanel.removeView(activePopup);
		}
		activePopup = popup;
		View anchor = null;
		int divider = (int) getResources().getDimension(R.dimen.popup_divider_width);
		// In portrait, and for the target popup in any orientation, the popup drops into the
		// messaging panel. Landscape setting popups slide into the main panel instead.
		if (getScreenOrientation() == Configuration.ORIENTATION_PORTRAIT || setting == Setting.TARGET) {
			// anchor on messaging panel, only needs offset to center popup on clicked button
			int offset = 0;
			anchor = messagingPanelTransparency;
			// Measured first so the TARGET case can centre it using the popup's measured width.
			popup.measure(messagingPanel.getWidth(), messagingPanel.getHeight());
			switch (setting) {
			case MODE:
				offset = modeButton.getMeasuredWidth() / 2;
				break;
			case FAN:
				offset = modeButton.getMeasuredWidth() + fanButton.getMeasuredWidth() / 2 + divider;
				break;
			case HOLD:
				offset = modeButton.getMeasuredWidth() + fanButton.getMeasuredWidth() + holdButton.getMeasuredWidth() / 2 + (2 * divider);
				break;
			case TARGET:
				// special case - center horizontally
				offset = (messagingPanel.getMeasuredWidth() - popup.getMeasuredWidth()) / 2;
				break;
			default:
				offset = 0;
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(offset - popup.getContentWidth(), 0, 0, 0);
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			popup.setLayoutParams(params);
			// Slides up from 200 px below to 10 px past its place over 300 ms; DropInListener then
			// settles it.
			Animation slideText = new TranslateAnimation(0, 0, 200, -10);
			slideText.setDuration(300);
			slideText.setAnimationListener(new DropInListener(this, popup));
			messagingPanel.addView(popup);
			popup.startAnimation(slideText);
		} else {
			// anchor on main panel, only needs vertical offset to center popup on clicked button
			int offset = 0;
			// In landscape, the popup is right-aligned and its top margin centres it on the tapped
			// row.
			anchor = temperaturePanelTransparency;
			popup.measure(mainPanel.getWidth(), mainPanel.getHeight());
			// set popup margins according to which row was clicked
			switch (setting) {
			case MODE:
				// activePopup is the same object as popup here. For example, with 80 px rows, a 60
				// px popup and a 2 px divider, MODE gives 10, FAN 2 + 80 + 10 = 92 and the default
				// 4 + 160 + 10 = 174.
				offset = (modeButton.getMeasuredHeight() - activePopup.getMeasuredHeight()) / 2;
				break;
			case FAN:
				offset = divider + (modeButton.getMeasuredHeight() + (fanButton.getMeasuredHeight() - popup.getMeasuredHeight()) / 2);
				break;
			default:
				// The default covers hold and schedule, and it dims the messaging panel instead of
				// the temperature panel.
				offset = (2 * divider) + (modeButton.getMeasuredHeight() + fanButton.getMeasuredHeight() + (holdButton.getMeasuredHeight() - activePopup.getMeasuredHeight()) / 2);
				anchor = messagingPanelTransparency;
			}
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.setMargins(0, offset, 5, 0);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			popup.setLayoutParams(params);
			// Slides in from 500 px to the right to 10 px past its place; SlideInListener settles
			// it.
			Animation slideText = new TranslateAnimation(500, -10, 0, 0);
			slideText.setDuration(300);
			slideText.setAnimationListener(new SlideInListener(this, popup));
			mainPanel.addView(popup);
			popup.startAnimation(slideText);
		}
		// The anchor's transparency layer is dimmed behind the popup, and removePopup lifts all
		// three layers.
		dimIn(anchor);
	}
	
	private void dimIn(View panel) {
		// Runs only from GONE, so opening a second popup does not restart the dim. Fill-after
		// keeps the layer at 80 percent opacity once the 900 ms run ends.
		if (panel.getVisibility() == View.GONE) {
			Animation dim = new AlphaAnimation(0f, 0.80f);
			dim.setFillAfter(true);
			dim.setDuration(900);
			panel.setVisibility(View.VISIBLE);
			panel.startAnimation(dim);
		}
	}
	
	private void dimOut(View panel) {
		// Only a visible layer is faded. DimOutListener clears the kept animation and sets the
		// layer GONE, which lets dimIn run again next time.
		if (panel.getVisibility() == View.VISIBLE) {
			Animation brighten = new AlphaAnimation(0.80f, 0f);
			brighten.setDuration(500);
			brighten.setFillAfter(true);
			brighten.setAnimationListener(new DimOutListener(this, panel));
			panel.startAnimation(brighten);
		}
	}
	
	final boolean maybeShowTargetDisabled() {
		// Checks AUTO, then away, then a locked DR event not opted out. The first match sets the
		// message and the setting the popup points at; AUTO points at the mode button.
		boolean disabled = false;
		String disabledMessage = null;
		Setting disabledSetting = null;
		if (thermostat.getThermostatMode() == ThermostatMode.AUTO) {
			disabled = true;
			disabledMessage = getResources().getString(R.string.thermostat_view_target_disabled_auto);
			disabledSetting = Setting.MODE;
		} else if (thermostat.isAway()) {
			disabled = true;
			disabledMessage = getResources().getString(R.string.thermostat_view_target_disabled_away);
			disabledSetting = Setting.TARGET;
		} else if (thermostat.inLockedDrEvent() && !thermostat.getActiveDr().optedOut()) {
			disabled = true;
			disabledMessage = getResources().getString(R.string.thermostat_view_target_disabled_dr);
			disabledSetting = Setting.TARGET;
		}
		// Tapping again while the same message popup is open closes it. The return value lets the
		// arrow listeners skip raising or lowering.
		if (disabled) {
			if (null != activePopup && activePopup instanceof MessagePopup
					&& disabledMessage.equals(((MessagePopup) activePopup).getMessage())) {
				dismissPopup();
			} else {
				showDisabledPopup(disabledMessage, disabledSetting);
			}
		}
		return disabled;
	}
	
	final void dismissPopup() {
		// Fades the dim layers even when no popup is open; dimOut ignores layers that are not
		// visible.
		removePopup(activePopup, true);
		activePopup = null;
	}
	
	private void removePopup(View popup, boolean fade) {
		// The popup is removed from both panels it can be attached to.
		if (null != popup) {
			mainPanel.removeView(popup);
			messagingPanel.removeView(popup);
		}
		// fade chooses between an animated dimOut and hiding the layers at once.
		if (fade) {
			dimOut(temperaturePanelTransparency);
			dimOut(messagingPanelTransparency);
			dimOut(offlineTransparency);
		} else {
			temperaturePanelTransparency.setVisibility(View.GONE);
			messagingPanelTransparency.setVisibility(View.GONE);
			offlineTransparency.setVisibility(View.GONE);
		}
	}
	
	private boolean needsFirmwareUpgrade(long now) {
		// Recommends an upgrade only if all of these hold: upgrades are enabled, both versions are
		// known, the thermostat is directly connected, more than a week (604,800,000 ms) has
		// passed since the updater's last recorded check, and the thermostat's version string
		// sorts before the target's with String.compareTo.
		boolean upgradeRecommended = false;
		boolean upgradeEnabled = session.isUpgradeEnabled();
		String targetVersion = session.getTargetFirmwareVersion();
		String thermostatVersion = thermostat.getFirmwareVersion();
		// Logs the same inputs the decision below uses.
		AppLog.info(TAG, "checking for upgrade: " + targetVersion + " " + thermostatVersion + " " + thermostat.isDirectlyConnected() + " " + ((now - app.getUpdater().getLastFirmwareCheck(thermostat.getUUID())) > DateUtils.WEEK_IN_MILLIS));
		// check time since last check, 1 week minimum
		upgradeRecommended = upgradeEnabled &&
			null != targetVersion && null != thermostatVersion
			&& thermostat.isDirectlyConnected() && (now - app.getUpdater().getLastFirmwareCheck(thermostat.getUUID())) > DateUtils.WEEK_IN_MILLIS
			&& thermostatVersion.compareTo(targetVersion) < 0;
		return upgradeRecommended;
	}
	
	/**
	 * A single shared instance, so that showConfirmation and showOnlyPanel can cancel it by
	 * identity.
	 */
	private Runnable confirmationHider = new ConfirmationHider(this);

	final void raiseTarget() {
		// Each press cancels the pending commit and reposts it 2000 ms later, so a run of presses
		// is committed once, 2 s after the last. For example, in Fahrenheit with target 70 and max
		// 72, three presses give offsets 1, 2, and 2 again, since 72 is not below 72.
		handler.removeCallbacks(targetRepeater);
		// increment immediately, then wait
		if ((currentTarget + targetOffset) < maxTarget) {
			targetOffset += targetStep;
			updateTargetDisplay();
		}
		handler.postDelayed(targetRepeater, 2000);
	}
	
	/**
	 * A single shared instance, so each press can remove the previous post.
	 */
	private Runnable targetRepeater = new TargetRepeater(this);
	
	final void lowerTarget() {
		// Mirrors raiseTarget against minTarget: a step is taken only while the shown value is
		// above the minimum.
		handler.removeCallbacks(targetRepeater);
		// decrement immediately, then wait
		if ((currentTarget + targetOffset) > minTarget) {
			targetOffset -= targetStep;
			updateTargetDisplay();
		}
		handler.postDelayed(targetRepeater, 2000);
	}
	
	private void updateTargetDisplay() {
		// The target is already in the unit shown, so the view converts nothing.
		targetTemp.setTemperatureWithDecimal(Double.valueOf(currentTarget + targetOffset), false, false);
		// While SmartShift is active, the override warning replaces the cost estimate. It says
		// SmartShift resumes at the next transition when that is a SmartShift one for the current
		// mode, and tomorrow otherwise. Any mode other than COOL uses the heat transition.
		if (thermostat.isSmartShiftActive()) {
			showOnlyPanel(smartShiftOverrideView);
			String autoResume = "tomorrow";
			if (thermostat.getThermostatMode() == ThermostatMode.COOL) {
				if (thermostat.isNextCoolSetpointSmartShift()) {
					autoResume = "at " + TemperatureFormatter.formatTime(thermostat.getNextCoolTransition(), location.getTimeZone());
				}
			} else if (thermostat.isNextHeatSetpointSmartShift()) {
				autoResume = "at " + TemperatureFormatter.formatTime(thermostat.getNextHeatTransition(), location.getTimeZone());
			}
			smartShiftOverrideMessage.setText("Overriding the target will temporarily disable SmartShift. It will resume " + autoResume + ".");
		} else {
			showOnlyPanel(costDiffView);
			// The estimate gets the signed offset, for example -2 after two 1-degree presses down,
			// together with the Celsius-display flag.
			costDiffView.setCostDifference(targetOffset, !useFahrenheit);
		}
	}

	private void setTargetRange(double target, ThermostatMode mode, double min, double max) {
		// Only a new target or mode discards the pending offset. For example, with 70 plus an
		// offset of 2, a refresh that still reports 70 keeps showing 72. The limits are refreshed
		// every time.
		if (currentTarget != target || mode != thermostatMode) {
			currentTarget = target;
			targetOffset = 0d;
			thermostatMode = mode;
		}
		minTarget = min;
		maxTarget = max;
	}
	
	final void startTemporaryAdjust() {
		// Any mode other than HEAT reads the cool transition. EMERGENCY_HEAT arrives here as HEAT
		// through setTargetRange.
		Date nextTransition = null;
		if (thermostatMode == ThermostatMode.HEAT) {
			nextTransition = thermostat.getNextHeatTransition();
		} else {
			nextTransition = thermostat.getNextCoolTransition();
		}
		// By default the hold ends at the next scheduled transition; the edit button can replace
		// this through dialog 606.
		holdUntil = nextTransition;
		duration = String.format("next scheduled (%s)", TemperatureFormatter.formatTime(nextTransition, location.getTimeZone()));
		
		timedHoldMessage.setText(Html.fromHtml(String.format("Adjust until <b>%s</b>", duration)));
		showOnlyPanel(timedHoldView);
		// Commits after 4000 ms unless the edit button removes this post first.
		handler.postDelayed(holdEndRunnable, 4000);
	}
	
	/**
	 * Commits the adjusted target. It is either run directly or posted on the handler.
	 */
	Runnable holdEndRunnable = new HoldEndRunnable(this);
	
	/**
	 * Ends the efficiency prompt. It is posted 15000 ms after the prompt appears and is also run
	 * by the No button.
	 */
	Runnable efficiencyDismisser = new EfficiencyDismisser(this);
	
	final void checkEfficientSchedule() {
		// Drops any earlier auto-dismiss so a new suggestion gets the full time.
		handler.removeCallbacks(efficiencyDismisser);
		Double scheduledHeatSetpoint = thermostat.getScheduledHeatSetpoint();
		Double scheduledCoolSetpoint = thermostat.getScheduledCoolSetpoint();
		// The prompt needs a schedule, a suggestion whose mode has schedule settings, both
		// scheduled setpoints and no active SmartShift. The mode's schedule must also be
		// supported.
		boolean efficientModeAvailable = null != thermostat.getSchedule()
				&& null != modeValue
				&& null != efficiencySuggestion
				&& null != thermostat.getSchedule().getScheduleSettings(efficiencySuggestion.mode)
				&& null != scheduledHeatSetpoint
				&& null != scheduledCoolSetpoint
				&& !thermostat.isSmartShiftActive();
		boolean efficientScheduleSupported = efficientModeAvailable && thermostat.getSchedule().getScheduleSettings(efficiencySuggestion.mode).isSupported();
		// condition heating savings - whether old scheduled heat setpoint is greater than efficient setpoint
		double savingsTarget;
		String changeType;
		// Heating qualifies when the target went down and lies below the scheduled heat setpoint:
		// scheduled 70 and committed 67 give savingsTarget 3. Cooling mirrors this upward:
		// scheduled 74 and committed 77 give 3.
		if (efficientScheduleSupported
				&& efficiencySuggestion.change < 0 && efficiencySuggestion.mode == ThermostatMode.HEAT
				&& null != scheduledHeatSetpoint && efficiencySuggestion.setpoint < scheduledHeatSetpoint) {
			savingsTarget = scheduledHeatSetpoint - efficiencySuggestion.setpoint;
			changeType = "heating";
		}
		// condition cooling savings - whether old scheduled cool setpoint is less than efficient setpoint
		else if (efficientScheduleSupported
				&& efficiencySuggestion.change > 0 && efficiencySuggestion.mode == ThermostatMode.COOL
				&& null != scheduledCoolSetpoint && efficiencySuggestion.setpoint > scheduledCoolSetpoint) {
			savingsTarget = efficiencySuggestion.setpoint - scheduledCoolSetpoint;
			changeType = "cooling";
		} else {
			// Any other case clears the suggestion, so the Yes button has nothing to apply.
			efficiencyPending = false;
			efficiencySuggestion = null;
			return;
		}
		// TODO: include more (all) of the relevant parameters with the Flurry events
		int min = TemperatureFormatter.getFromPercent(savingsTarget, false);
		int max = TemperatureFormatter.getToPercent(savingsTarget, false);
		// The percent range from TemperatureFormatter is capped at 75 for the low end and 100 for
		// the high end before it is shown.
		min = min > 75 ? 75 : min;
		max = max > 100 ? 100 : max;
		// The text names the schedule period the suggestion was made in, through getScheduleLabel.
		String notification = "Keep " + TemperatureFormatter.formatSetpoint(Double.valueOf(efficiencySuggestion.setpoint), useFahrenheit) + " as your " + getScheduleLabel() + " target?\n" +
				"You could save " + min + "-" + max + "% on your " + changeType + " costs.";
		efficientScheduleMessage.setText(notification);
		efficiencyNoButton.setEnabled(true);
		efficiencyYesButton.setEnabled(true);
		// Setting the flag makes the next refreshView show efficientScheduleView; HoldEndRunnable
		// calls refreshView right after.
		efficiencyPending = true;
		// The logged event carries the schedule's proposed change plus the shown text.
		Map<String, String> flurryParameters = getProposedScheduleChange();
		flurryParameters.put("notificationText", notification);
		FlurryAgent.logEvent("Efficient schedule notification shown", flurryParameters);
		// Auto-dismisses after 15000 ms unless a button answers first.
		handler.postDelayed(efficiencyDismisser, 15000);
	}
	
	/**
	 * Both helpers need efficiencySuggestion and the schedule to be non-null, which
	 * checkEfficientSchedule checks before calling them.
	 */
	private String getScheduleLabel() {
		return thermostat.getSchedule().getScheduleSettings(efficiencySuggestion.mode).getCurrentSchedulePeriodString(efficiencySuggestion.periodIndex);
	}
	
	private Map<String, String> getProposedScheduleChange() {
		return thermostat.getSchedule().getScheduleSettings(efficiencySuggestion.mode).getProposedScheduleChange(efficiencySuggestion.setpoint, efficiencySuggestion.periodIndex, efficiencySuggestion.mode);
	}

	@Override
	public void onModeSelected(ThermostatMode mode) {
		// Closes the popup, then acts only if the mode changed.
		dismissPopup();
		if (mode != thermostat.getThermostatMode()) {
			// Switching a SmartShift thermostat to AUTO first asks for confirmation in dialog 602;
			// SmartShiftAutoOkListener then applies the change.
			if (thermostat.isSmartShift() && mode == ThermostatMode.AUTO) {
				showDialogSafely(602);
			} else {
				HashMap<String, String> flurryParams = new HashMap<String, String>();
				flurryParams.put("oldMode", thermostat.getThermostatMode() != null ? thermostat.getThermostatMode().name() : "");
				flurryParams.put("newMode", mode.name());
				FlurryAgent.logEvent("Changed Thermostat Mode", flurryParams);
				if (thermostat.inLockedDrEvent() && mode != thermostat.getThermostatMode()) {
					AppLog.info(TAG, "Removing activeDr object on mode change");
					// immediately hide the event
					thermostat.setActiveDr(null);
				}
				// Marked pending before the local model changes, so the refresh broadcast shows
				// the processing message over the updated values.
				session.setPending(thermostat.getUUID(), Setting.MODE, true);
				thermostat.setThermostatMode(mode);
				// The new mode starts from the scheduled setpoints. OFF and EMERGENCY_HEAT leave
				// the setpoints unchanged.
				switch(thermostat.getThermostatMode()) {
				case HEAT:
					thermostat.setHeatSetpoint(thermostat.getScheduledHeatSetpoint());
					break;
				case COOL:
					thermostat.setCoolSetpoint(thermostat.getScheduledCoolSetpoint());
					break;
				case AUTO:
					thermostat.setHeatSetpoint(thermostat.getScheduledHeatSetpoint());
					thermostat.setCoolSetpoint(thermostat.getScheduledCoolSetpoint());
					break;
				}
				// When the thermostat reports that a mode change ends a hold, the local hold mode
				// follows, so the next refresh shows hold off.
				if (thermostat.getModeChangeEndsHold()) {
					thermostat.setHoldMode(HoldMode.NO_HOLD);
				}
				// now actually send the update
				app.setThermostatMode(thermostat.getUUID(), mode);
				sendBroadcast(new Intent("RadioThermostat.com.REFRESH_VIEW_BROADCAST_SIGNAL"));
			}
		}
	}

	@Override
	public void onFanSelected(FanMode mode) {
		dismissPopup();
		// Follows the same order as the mode change: log, mark pending, update the model, send,
		// then broadcast a refresh.
		if (mode != thermostat.getFanMode()) {
			HashMap<String, String> flurryParams = new HashMap<String, String>();
			flurryParams.put("oldMode", thermostat.getFanMode() != null ? thermostat.getFanMode().name() : "");
			flurryParams.put("newMode", mode.name());
			FlurryAgent.logEvent("Changed Fan Mode", flurryParams);
			session.setPending(thermostat.getUUID(), Setting.FAN, true);
			thermostat.setFanMode(mode);
			app.setFanMode(thermostat.getUUID(), mode);
			sendBroadcast(new Intent("RadioThermostat.com.REFRESH_VIEW_BROADCAST_SIGNAL"));
		}
	}

	@Override
	public void onHoldSelected(boolean enabled) {
		dismissPopup();
		// Acts only when the request differs from whether a permanent hold is on. Other hold modes
		// count as off, so enabling from a temporary hold still sends.
		if (enabled != (thermostat.getHoldMode() == HoldMode.PERMANENT_HOLD)) {
			HashMap<String, String> flurryParams = new HashMap<String, String>();
			flurryParams.put("hold", Boolean.valueOf(enabled).toString());
			FlurryAgent.logEvent("Changed Hold", flurryParams);
			session.setPending(thermostat.getUUID(), Setting.HOLD, true);
			thermostat.setHoldMode(enabled ? HoldMode.PERMANENT_HOLD : HoldMode.NO_HOLD);
			// clear schedule permanent hold setpoint
			if (!enabled) {
				// Ending a hold restores the scheduled setpoint for heat or cool. AUTO and OFF
				// keep theirs.
				if (thermostat.getThermostatMode() == ThermostatMode.HEAT || thermostat.getThermostatMode() == ThermostatMode.EMERGENCY_HEAT) {
					thermostat.setHeatSetpoint(thermostat.getScheduledHeatSetpoint());
				} else if (thermostat.getThermostatMode() == ThermostatMode.COOL) {
					thermostat.setCoolSetpoint(thermostat.getScheduledCoolSetpoint());
				}
			}
			app.setFlag(thermostat.getUUID(), enabled);
			sendBroadcast(new Intent("RadioThermostat.com.REFRESH_VIEW_BROADCAST_SIGNAL"));
		}
	}
	
	final void openScheduleEditor() {
		// A selected schedule button means editing is disabled, and onSettingClicked shows why. A
		// schedule never set up offers setup first (dialog 603); an active SmartShift warns first
		// (dialog 604).
		if (scheduleButton.isSelected()) {
			AppLog.info(TAG, "Schedule editing is disabled, show popup message");
			onSettingClicked(scheduleButton, Setting.SCHEDULE);
		} else if (!thermostat.isScheduleWizzed()) {
			showDialogSafely(603);
		} else if (thermostat.isSmartShiftActive()) {
			showDialogSafely(604);
		} else {
			launchScheduleEditor();
		}
	}
	
	final void launchScheduleEditor() {
		ThermostatMode mode;
		ScheduleType scheduleType;
		boolean supported;
		// A thermostat without heat edits the cool schedule, and one without cool edits heat. One
		// with both edits the current mode (COOL, or HEAT for anything else) and needs both
		// schedules supported.
		if (!thermostat.isSupportedThermostatMode(ThermostatMode.HEAT)) {
			mode = ThermostatMode.COOL;
			scheduleType = thermostat.getSchedule().getScheduleSettings(mode).getType();
			supported = thermostat.getSchedule().getScheduleSettings(mode).isSupported();
		} else if (!thermostat.isSupportedThermostatMode(ThermostatMode.COOL)) {
			mode = ThermostatMode.HEAT;
			scheduleType = thermostat.getSchedule().getScheduleSettings(mode).getType();
			supported = thermostat.getSchedule().getScheduleSettings(mode).isSupported();
		} else {
			mode = (thermostat.getThermostatMode() == ThermostatMode.COOL) ? ThermostatMode.COOL : ThermostatMode.HEAT;
			// When the heat and cool schedule types differ, ADVANCED is used; for example,
			// SEVEN_DAY heat with WEEKDAY_WEEKEND cool opens AdvancedSchedule.
			scheduleType = thermostat.getSchedule().getScheduleSettings(ThermostatMode.HEAT).getType() == thermostat.getSchedule().getScheduleSettings(ThermostatMode.COOL).getType() 
					? thermostat.getSchedule().getScheduleSettings(ThermostatMode.HEAT).getType() : ScheduleType.ADVANCED;
			supported = thermostat.getSchedule().getScheduleSettings(ThermostatMode.HEAT).isSupported()
					&& thermostat.getSchedule().getScheduleSettings(ThermostatMode.COOL).isSupported();
		}
		// An unsupported schedule offers the intro setup through dialog 605.
		if (!supported) {
			showDialogSafely(605);
		} else {
			Intent launch = null;
			switch (scheduleType) {
			case WEEKDAY_WEEKEND:
				launch = new Intent(this, WeekdayWeekendSchedule.class);
				break;
			case WEEKDAY_SATURDAY_SUNDAY:
				launch = new Intent(this, WeekdaySatSunSchedule.class);
				break;
			case SEVEN_DAY:
				launch = new Intent(this, SevenDaySchedule.class);
				break;
			case ADVANCED:
				launch = new Intent(this, AdvancedSchedule.class);
				break;
			}
			// The schedule reaches the editor through the session; the intent carries only the
			// uuid and mode.
			session.currentSchedule = thermostat.getSchedule();
			launch.putExtra("uuid", uuid);
			launch.putExtra("mode", mode.name());
			startActivityForResult(launch, 0);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
		}
	}
	
	/**
	 * Formats the last connection time in the location's time zone. Its caller checks that the
	 * time is non-null first.
	 */
	private String getLastContactMessage() {
		return "Last thermostat contact: " + TemperatureFormatter.formatDateTime(thermostat.getLastConnected(), location.getTimeZone());
	}
	
	/** TODO: refactor onCreateDialog blob into separate class
	 * 
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialogs are keyed by fixed ids: 600 firmware update, 601 DR opt-out, 602 SmartShift to
		// AUTO, 603 schedule setup, 604 editing during SmartShift, 605 unsupported schedule, 606
		// hold duration. Any other id goes to the superclass.
		Dialog dialog = null;
		if (600 == id) {
			// Without a thermostat, the firmware dialog falls back to the superclass.
			if (null == thermostat) {
				dialog = super.onCreateDialog(id);
			} else {
				dialog = new AlertDialog.Builder(this)
				.setTitle(getResources().getString(R.string.thermostat_view_firmware_update_dialog_title))
				.setMessage(String.format(getResources().getString(R.string.thermostat_view_firmware_update_dialog_message), thermostat.getName()))
				.setPositiveButton(getResources().getString(R.string.thermostat_view_firmware_update_dialog_positive), new FirmwareUpdateOkListener(this))
				.setNegativeButton(getResources().getString(R.string.thermostat_view_firmware_update_dialog_negative), new FirmwareUpdateCancelListener(this))
				.create();
			}
		} else if (601 == id) {
			// The message is read when the dialog is built, so callers remove the dialog first to
			// pick up a new optOutMessage.
			dialog = new AlertDialog.Builder(this)
			.setMessage(optOutMessage)
			.setPositiveButton(getResources().getString(R.string.thermostat_view_opt_out_dialog_positive), new OptOutOkListener(this))
			.setNegativeButton(getResources().getString(R.string.thermostat_view_opt_out_dialog_negative), null)
			.create();
		} else if (602 == id) {
			dialog = new AlertDialog.Builder(this)
			.setMessage(getResources().getString(R.string.thermostat_view_smart_shift_auto_dialog_message))
			.setPositiveButton(getResources().getString(R.string.thermostat_view_smart_shift_auto_dialog_positive), new SmartShiftAutoOkListener(this))
			.setNegativeButton(getResources().getString(R.string.thermostat_view_smart_shift_auto_dialog_negative), null)
			.create();
		} else if (603 == id) {
			dialog = new AlertDialog.Builder(this)
			.setMessage(getResources().getString(R.string.thermostat_view_setup_schedule_dialog_message))
			.setPositiveButton(getResources().getString(R.string.thermostat_view_setup_schedule_dialog_positive), new SetupScheduleOkListener(this))
			.setNegativeButton(getResources().getString(R.string.thermostat_view_setup_schedule_dialog_negative), new SetupScheduleCancelListener(this))
			.create();
		} else if (604 == id) {
			dialog = new AlertDialog.Builder(this)
			.setMessage(getResources().getString(R.string.thermostat_view_edit_schedule_smart_shift_dialog_message))
			.setPositiveButton(getResources().getString(R.string.thermostat_view_edit_schedule_smart_shift_dialog_positive), new EditSmartShiftOkListener(this))
			.setNegativeButton(getResources().getString(R.string.thermostat_view_edit_schedule_smart_shift_dialog_negative), null)
			.create();
		} else if (605 == id) {
			dialog = new AlertDialog.Builder(this)
			.setMessage(getResources().getString(R.string.thermostat_view_variable_period_schedule_dialog_message))
			.setPositiveButton(getResources().getString(R.string.thermostat_view_variable_period_schedule_dialog_positive), new VariablePeriodOkListener(this))
			.setNegativeButton(getResources().getString(R.string.thermostat_view_variable_period_schedule_dialog_negative), null).create();
		} else if (606 == id) {
			// Insertion order fixes the list order that AdjustDurationListener indexes into. The
			// current duration comes first with -1, meaning keep holdUntil. If duration equals one
			// of the fixed labels, the later put replaces its value and the list has five entries.
			Map<String, Integer> durations = new LinkedHashMap<String, Integer>();
			durations.put(duration, -1);
			durations.put("30 minutes", 30);
			durations.put("1 hour", 60);
			durations.put("2 hours", 120);
			durations.put("4 hours", 240);
			durations.put("6 hours", 360);
			// Cancelling the dialog still commits, through AdjustCancelListener.
			dialog = new AlertDialog.Builder(this)
			.setTitle("Adjust until: ")
			.setItems(durations.keySet().toArray(new CharSequence[]{}), new AdjustDurationListener(this, durations))
			.setOnCancelListener(new AdjustCancelListener(this))
			.create();
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}
	
	@Override
	protected void onSessionReady() {
		// Installs the polling refresh listener on the receiver helper once the session exists.
		receiverHelper.setListener(new PollingRefreshReceiver(this));
	}

	/**
	 * A target the user kept for a while, offered as the schedule's target for the period it was
	 * made in.
	 */
	static class EfficiencySuggestion {
		/**
		 * HEAT or COOL, as recorded in thermostatMode by setTargetRange.
		 */
		final ThermostatMode mode;
		/**
		 * The committed offset in the displayed unit. Only its sign is used: negative for heating
		 * savings, positive for cooling.
		 */
		final double change;
		/**
		 * The committed target in Fahrenheit, compared with the scheduled setpoints.
		 */
		final double setpoint;
		/**
		 * The commit time; the schedule settings use it to find the period to label and change.
		 */
		final Calendar periodIndex;

		EfficiencySuggestion(ThermostatMode mode, double change, double setpoint, Calendar periodIndex) {
			this.mode = mode;
			this.change = change;
			this.setpoint = setpoint;
			this.periodIndex = periodIndex;
		}
	}

	/**
	 * Toggles away for the whole location through requestAway, inherited from SetAwayActivity.
	 */
	static class AwaySetClickListener implements View.OnClickListener {
		private final ThermostatView activity;

		AwaySetClickListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.dismissPopup();
			activity.requestAway(!activity.location.isAway(), activity.location.getId());
		}
	}

	/**
	 * Swaps the refresh button for the spinner at once; refreshView later restores them from
	 * session.refreshing.
	 */
	static class RefreshClickListener implements View.OnClickListener {
		private final ThermostatView activity;

		RefreshClickListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.refreshButton.setVisibility(View.INVISIBLE);
			activity.refreshProgress.setVisibility(View.VISIBLE);
			activity.app.getAllSettings(true, true);
		}
	}

	/**
	 * Requests a full settings fetch without touching the refresh spinner.
	 */
	static class ReconnectClickListener implements View.OnClickListener {
		private final ThermostatView activity;

		ReconnectClickListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.app.getAllSettings(true, true);
		}
	}

	/**
	 * Opens settings for this thermostat with the slide-left transition.
	 */
	static class SettingsClickListener implements View.OnClickListener {
		private final ThermostatView activity;

		SettingsClickListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.dismissPopup();
			Intent intent = new Intent(activity, SettingsView.class);
			intent.putExtra("uuid", activity.uuid);
			activity.startActivityForResultSlideLeft(intent, 0);
		}
	}

	static class OffersClickListener implements View.OnClickListener {
		private final ThermostatView activity;

		OffersClickListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.dismissPopup();
			Intent intent = new Intent(activity, ProgramOffersWidgetView.class);
			activity.startActivityForResultSlideLeft(intent, 0);
		}
	}

	/**
	 * Passes the location and thermostat ids to the runtime screen.
	 */
	static class PerformanceClickListener implements View.OnClickListener {
		private final ThermostatView activity;

		PerformanceClickListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.dismissPopup();
			Intent intent = new Intent(activity, RuntimeView.class);
			intent.putExtra("locationId", activity.location.getId());
			intent.putExtra("uuid", activity.uuid);
			activity.startActivityForResultSlideLeft(intent, 0);
		}
	}

	static class ScheduleClickListener implements View.OnClickListener {
		private final ThermostatView activity;

		ScheduleClickListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.openScheduleEditor();
		}
	}

	static class MainPanelClickListener implements View.OnClickListener {
		private final ThermostatView activity;

		MainPanelClickListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.dismissPopup();
		}
	}

	/**
	 * Tapping the target itself only explains why it is disabled; it never changes the target.
	 */
	static class TargetClickListener implements View.OnClickListener {
		private final ThermostatView activity;

		TargetClickListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.maybeShowTargetDisabled();
		}
	}

	/**
	 * The arrows adjust only when maybeShowTargetDisabled finds no reason to block.
	 */
	static class UpArrowClickListener implements View.OnClickListener {
		private final ThermostatView activity;

		UpArrowClickListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (!activity.maybeShowTargetDisabled()) {
				activity.raiseTarget();
			}
		}
	}

	static class DownArrowClickListener implements View.OnClickListener {
		private final ThermostatView activity;

		DownArrowClickListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			if (!activity.maybeShowTargetDisabled()) {
				activity.lowerTarget();
			}
		}
	}

	/**
	 * The mode, fan and hold buttons pass themselves so onSettingClicked can read their selected
	 * state.
	 */
	static class ModeClickListener implements View.OnClickListener {
		private final ThermostatView activity;

		ModeClickListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.onSettingClicked(v, Setting.MODE);
		}
	}

	static class FanClickListener implements View.OnClickListener {
		private final ThermostatView activity;

		FanClickListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.onSettingClicked(v, Setting.FAN);
		}
	}

	static class HoldClickListener implements View.OnClickListener {
		private final ThermostatView activity;

		HoldClickListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.onSettingClicked(v, Setting.HOLD);
		}
	}

	/**
	 * Runs 2000 ms after the last arrow press. With no net change, for example one press up and
	 * one down, nothing is sent.
	 */
	static class TargetRepeater implements Runnable {
		private final ThermostatView activity;

		TargetRepeater(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// The arrows were left alone for 2 seconds: a schedule-run thermostat holds the new target
			// until its next transition, a held one keeps it.
			if (activity.targetOffset != 0) {
				if (activity.thermostat.getHoldMode() == HoldMode.PERMANENT_HOLD) {
					// A held thermostat keeps the new target with no end time and commits at once.
					activity.holdUntil = null;
					activity.holdEndRunnable.run();
				} else {
					activity.startTemporaryAdjust();
				}
			}
		}
	}

	/**
	 * Commits currentTarget + targetOffset: it converts to Fahrenheit, updates the model, sends
	 * the value with holdUntil and records an efficiency suggestion. It then rebases currentTarget
	 * and zeroes the offset so the display stays on the new value.
	 */
	static class HoldEndRunnable implements Runnable {
		private final ThermostatView activity;

		HoldEndRunnable(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Removes its own post, so a direct run from the dialog or the held path is not
			// followed by a second commit.
			activity.handler.removeCallbacks(this);
			double target = activity.currentTarget + activity.targetOffset;
			// Setpoints are stored in Fahrenheit.
			double stored = activity.useFahrenheit ? target : TemperatureFormatter.toFahrenheit(target);
			activity.session.setPending(activity.uuid, Setting.TARGET, true);
			if (activity.thermostatMode == ThermostatMode.HEAT) {
				activity.thermostat.setHeatSetpoint(stored);
			} else {
				activity.thermostat.setCoolSetpoint(stored);
			}
			activity.app.setHoldTemp(activity.uuid, activity.thermostatMode, stored, activity.holdUntil);
			// The suggestion keeps the signed offset before it is zeroed; for example, 70 raised
			// by 2 gives change 2 and setpoint 72 in Fahrenheit.
			activity.efficiencySuggestion = new EfficiencySuggestion(activity.thermostatMode, activity.targetOffset, stored, Calendar.getInstance());
			activity.currentTarget = target;
			activity.targetOffset = 0d;
			activity.checkEfficientSchedule();
			// When the efficiency prompt takes the panel, the confirmation is skipped.
			if (!activity.efficiencyPending) {
				activity.showConfirmation("Target set to " + TemperatureFormatter.formatSetpoint(stored, activity.useFahrenheit) + ".");
			}
			// refreshView brings up whichever panel now applies.
			activity.refreshView();
		}
	}

	static class TimedHoldEditClickListener implements View.OnClickListener {
		private final ThermostatView activity;

		TimedHoldEditClickListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Stops the 4000 ms commit so the hold waits for the duration choice.
			activity.handler.removeCallbacks(activity.holdEndRunnable);
			// The first choice names the current next transition, so the list is built anew.
			activity.removeDialog(606);
			activity.showDialogSafely(606);
		}
	}

	static class AdjustDurationListener implements DialogInterface.OnClickListener {
		private final ThermostatView activity;
		private final Map<String, Integer> durations;

		AdjustDurationListener(ThermostatView activity, Map<String, Integer> durations) {
			this.activity = activity;
			this.durations = durations;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Maps the tapped row back to its label through the map's insertion order.
			String choice = durations.keySet().toArray(new String[0])[which];
			int minutes = durations.get(choice);
			// Only fixed durations replace holdUntil and the label; for example, 30 minutes ends
			// the hold 1,800,000 ms from now. The first row (-1) keeps the next-transition end.
			if (minutes > 0) {
				activity.holdUntil = new Date(System.currentTimeMillis() + minutes * DateUtils.MINUTE_IN_MILLIS);
				activity.duration = choice;
			}
			activity.holdEndRunnable.run();
		}
	}

	static class AdjustCancelListener implements DialogInterface.OnCancelListener {
		private final ThermostatView activity;

		AdjustCancelListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel(DialogInterface dialog) {
			// Dismissing the list still commits, with the default end time.
			activity.holdEndRunnable.run();
		}
	}

	static class ConfirmationHider implements Runnable {
		private final ThermostatView activity;

		ConfirmationHider(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Starts the fade; the panel becomes GONE only when the animation ends.
			activity.fadeOut(activity.confirmationMessage);
		}
	}

	static class FadeOutListener implements Animation.AnimationListener {
		private final ThermostatView activity;
		private final View view;

		FadeOutListener(ThermostatView activity, View view) {
			this.activity = activity;
			this.view = view;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Once GONE, the view no longer passes refreshView's visibility checks, so the refresh
			// picks the panel that applies next.
			view.setVisibility(View.GONE);
			activity.refreshView();
		}
	}

	static class DimOutListener implements Animation.AnimationListener {
		private final ThermostatView activity;
		private final View panel;

		DimOutListener(ThermostatView activity, View panel) {
			this.activity = activity;
			this.panel = panel;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Clears the kept fill-after animation before hiding the layer, so a later dimIn
			// starts from its own values.
			panel.clearAnimation();
			panel.setVisibility(View.GONE);
		}
	}

	static class DropInListener implements Animation.AnimationListener {
		private final ThermostatView activity;
		private final View popup;

		DropInListener(ThermostatView activity, View popup) {
			this.activity = activity;
			this.popup = popup;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Settles the popup from its 10 px overshoot.
			Animation settle = new TranslateAnimation(0, 0, -10, 0);
			settle.setDuration(100);
			popup.startAnimation(settle);
		}
	}

	static class SlideInListener implements Animation.AnimationListener {
		private final ThermostatView activity;
		private final View popup;

		SlideInListener(ThermostatView activity, View popup) {
			this.activity = activity;
			this.popup = popup;
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Moves the popup back by the 10 px the slide-in overshot, over 100 ms.
			Animation settle = new TranslateAnimation(-10, 0, 0, 0);
			settle.setDuration(100);
			popup.startAnimation(settle);
		}
	}

	static class EfficiencyYesClickListener implements View.OnClickListener {
		private final ThermostatView activity;

		EfficiencyYesClickListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The buttons are disabled at once and the suggestion is cleared before use, so a
			// second tap finds null and sends nothing.
			activity.efficiencyYesButton.setEnabled(false);
			activity.efficiencyNoButton.setEnabled(false);
			activity.handler.removeCallbacks(activity.efficiencyDismisser);
			EfficiencySuggestion suggestion = activity.efficiencySuggestion;
			activity.efficiencyPending = false;
			activity.efficiencySuggestion = null;
			if (suggestion != null) {
				FlurryAgent.logEvent("Efficient schedule accepted");
				// Writes the setpoint into the schedule period for the commit time, marks the
				// schedule pending and sends the whole schedule. The confirmation then replaces
				// the prompt panel.
				activity.thermostat.getSchedule().getScheduleSettings(suggestion.mode).setCurrentSetpoint(suggestion.setpoint, suggestion.periodIndex);
				activity.session.setPending(activity.uuid, Setting.SCHEDULE, true);
				activity.app.setSchedule(activity.uuid, activity.thermostat.getName(), activity.thermostat.getSchedule(), true);
				activity.showConfirmation("Schedule updated.");
			}
		}
	}

	static class EfficiencyNoClickListener implements View.OnClickListener {
		private final ThermostatView activity;

		EfficiencyNoClickListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Declining works the same as letting the prompt time out.
			activity.efficiencyDismisser.run();
		}
	}

	static class EfficiencyDismisser implements Runnable {
		private final ThermostatView activity;

		EfficiencyDismisser(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void run() {
			// Removes its own post in case the No button ran it first.
			activity.handler.removeCallbacks(this);
			activity.efficiencyPending = false;
			activity.efficiencySuggestion = null;
			activity.fadeOut(activity.efficientScheduleView);
		}
	}

	static class OptOutClickListener implements View.OnClickListener {
		private final ThermostatView activity;

		OptOutClickListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Targets the active event if there is one, otherwise the next one. The dialog is
			// removed first so it is rebuilt with the fresh message.
			DrEvent event = activity.thermostat.getActiveDr() != null ? activity.thermostat.getActiveDr() : activity.thermostat.getNextDr();
			if (event != null) {
				activity.eventId = event.getEventId();
				activity.optOutMessage = activity.getResources().getString(R.string.thermostat_view_opt_out_dialog_message);
				activity.removeDialog(601);
				activity.showDialogSafely(601);
			}
		}
	}

	/**
	 * Sends the opt-out through the program's demand-response opt-out, which names the thermostat.
	 */
	static class OptOutOkListener implements DialogInterface.OnClickListener, RequestCallback {
		private final ThermostatView activity;

		OptOutOkListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			FlurryAgent.logEvent("Opted out of demand response event");
			// Sends a one-element list holding this thermostat's uuid, with this listener as the
			// request callback.
			activity.app.getApi().optOutFromDr(new ArrayList<String>(Collections.singletonList(activity.uuid)), this);
		}

		@Override
		public void onSuccess(Object response) {
			DrEvent event = activity.thermostat.getActiveDr() != null ? activity.thermostat.getActiveDr() : activity.thermostat.getNextDr();
			// Marks the event only if it is still the one the dialog was opened for; a refresh
			// that swapped events in between leaves the new event untouched.
			if (event != null && event.getEventId() == activity.eventId) {
				event.setOptedOut(true);
			}
			activity.sendBroadcast(new Intent("RadioThermostat.com.REFRESH_VIEW_BROADCAST_SIGNAL"));
		}

		@Override
		public void onResponse(Response response) {
			// Only logged; the event's opted-out flag is left unchanged.
			AppLog.error(TAG, "opt-out refused: " + response.code());
		}

		@Override
		public void onFailure(Call call, Throwable t, String message) {
			AppLog.error(TAG, message + ": " + t);
		}
	}

	static class FirmwareUpdateOkListener implements DialogInterface.OnClickListener {
		private final ThermostatView activity;

		FirmwareUpdateOkListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Opens the firmware update screen for this thermostat.
			activity.dismissPopup();
			Intent intent = new Intent(activity, UpdateFirmwareView.class);
			intent.putExtra("uuid", activity.uuid);
			activity.startActivityForResultSlideLeft(intent, 0);
		}
	}

	static class FirmwareUpdateCancelListener implements DialogInterface.OnClickListener {
		private final ThermostatView activity;

		FirmwareUpdateCancelListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Records now as the last check, which keeps needsFirmwareUpgrade false for the next
			// week.
			activity.app.getUpdater().setLastFirmwareCheck(activity.uuid, System.currentTimeMillis());
		}
	}

	static class SmartShiftAutoOkListener implements DialogInterface.OnClickListener {
		private final ThermostatView activity;

		SmartShiftAutoOkListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Confirmed: AUTO ends SmartShift, the rest is what onModeSelected sends.
			activity.session.setPending(activity.uuid, Setting.MODE, true);
			// Sets the model to AUTO with both scheduled setpoints before sending, as the AUTO
			// case of onModeSelected does.
			activity.thermostat.setThermostatMode(ThermostatMode.AUTO);
			activity.thermostat.setHeatSetpoint(activity.thermostat.getScheduledHeatSetpoint());
			activity.thermostat.setCoolSetpoint(activity.thermostat.getScheduledCoolSetpoint());
			activity.app.setThermostatMode(activity.uuid, ThermostatMode.AUTO);
			activity.sendBroadcast(new Intent("RadioThermostat.com.REFRESH_VIEW_BROADCAST_SIGNAL"));
		}
	}

	static class SetupScheduleOkListener implements DialogInterface.OnClickListener {
		private final ThermostatView activity;

		SetupScheduleOkListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Opens the schedule intro, sliding up from below.
			Intent intent = new Intent(activity, ScheduleIntroView.class);
			intent.putExtra("uuid", activity.uuid);
			activity.startActivityForResult(intent, 0);
			activity.overridePendingTransition(R.anim.slide_up, 0);
		}
	}

	static class SetupScheduleCancelListener implements DialogInterface.OnClickListener {
		private final ThermostatView activity;

		SetupScheduleCancelListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Declining setup still opens the editor for the thermostat's current schedule.
			activity.launchScheduleEditor();
		}
	}

	static class EditSmartShiftOkListener implements DialogInterface.OnClickListener {
		private final ThermostatView activity;

		EditSmartShiftOkListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Confirms editing even though SmartShift is active.
			activity.launchScheduleEditor();
		}
	}

	static class VariablePeriodOkListener implements DialogInterface.OnClickListener {
		private final ThermostatView activity;

		VariablePeriodOkListener(ThermostatView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Opens the schedule intro instead of an editor.
			Intent intent = new Intent(activity, ScheduleIntroView.class);
			intent.putExtra("uuid", activity.uuid);
			activity.startActivityForResult(intent, 0);
			activity.overridePendingTransition(R.anim.slide_up, 0);
		}
	}
}
