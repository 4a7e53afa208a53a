/*
 * Lets the user pick a temperature for one schedule event. It uses either a touch dial or, when
 * the modern-view preference is off, a classic hold-dial layout driven by a RuntimeViewModel.
 * loadEventData finds the event and the heat or cool limits, and bindViews fills the labels, the
 * previous event's temperature and the dial. Dial and thermostat callbacks pass values through
 * range clamping and update the displayed temperature. The set button or a set-point callback
 * parses that value back, stores it on currentEvent, reports it through OnTempChangedListener and
 * dismisses. loadEventData must run before bindViews, and loadTempRange before any clamping, since
 * each relies on fields filled earlier.
 */
package com.privomex.xivley.ui.features.schedule.editor;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.schedule.ScheduleEvent;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.app.model.schedule.ThermostatSchedule;
import com.privomex.xivley.util2.TemperatureConverter;
import com.privomex.xivley.util2.ThermostatIcons;
import com.privomex.xivley.binding.EditTempBinding;
import com.privomex.xivley.callback.OnProgressListener;
import com.privomex.xivley.callback.ThermostatListener;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.RuntimeViewModel;
import com.privomex.xivley.ui.touch.DialTouchListener;
import com.privomex.xivley.ui.touch.TempTracker;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.utils.HandlerUtils;

import java.util.List;

public class EditTempDialog extends DialogFragment implements View.OnClickListener,
        OnProgressListener
        , ThermostatListener {

    private EditTempBinding binding;

    private ThermostatSchedule schedule;
    private int eventIndex;
    private int dayIndex;
    private int tempFormat;
    private Thermostat deviceInfo;
    /**
     * Read from the "eventMode" preference; "Heat" selects the heat week and anything else the
     * cool week.
     */
    String eventMode;
    /**
     * Limits kept as strings after conversion to tempFormat and parsed with Integer.parseInt at
     * each comparison; both stay null until loadTempRange runs.
     */
    String maxTemp;
    String minTemp;


    /**
     * Event taken from the schedule argument; applyTemp changes its temperature in place before
     * handing it to the listener.
     */
    private ScheduleEvent currentEvent;
    private OnTempChangedListener listener;

    //Dial Data
    private boolean editable;
    private TempTracker dial;
    private Handler handler;
    /**
     * Created only in editable mode and only when app sound is on; while null, playClickSound does
     * nothing.
     */
    MediaPlayer clickSound;
    private int dialValue = 0;
    /**
     * Model for the classic hold dial; created only when editable is false.
     */
    private RuntimeViewModel holdController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    public void setListener(OnTempChangedListener listener) {
        this.listener = listener;
    }

    public static EditTempDialog newInstance(ThermostatSchedule schedule, int position,
                                             int eventPosition,Thermostat deviceInfoObj) {
        Bundle args = new Bundle();
        args.putSerializable("eventData", schedule);
        args.putInt("eventBeingEditedIndex", eventPosition);
        args.putInt("selectedDayIndex", position);
        args.putInt("tempFormat", deviceInfoObj.getTempFormat());
        args.putSerializable("deviceInfoObj",deviceInfoObj);

        EditTempDialog frag = new EditTempDialog();
        frag.setArguments(args);
        return frag;
    }


    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // A recreated instance dismisses itself, yet the view is still built from the retained
        // arguments.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
        LayoutInflater inflaterx = LayoutInflater.from(getActivity());
        binding = DataBindingUtil.inflate(inflaterx, R.layout.lst_cell_edit_temp, container, false);
        if (getArguments() != null) {
            schedule = (ThermostatSchedule) getArguments().getSerializable("eventData");
            eventIndex = getArguments().getInt("eventBeingEditedIndex");
            dayIndex = getArguments().getInt("selectedDayIndex");
            tempFormat = getArguments().getInt("tempFormat");
            deviceInfo = (Thermostat) getArguments().getSerializable("deviceInfoObj");
        }
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        loadEventData();
        bindViews();
        return binding.getRoot();
    }

    private void loadEventData() {
        // editable is read first, because the non-editable branch below and bindViews both depend
        // on it.
        editable = PrefsManager.getInstance().isModernViewSelected();
        PrefsManager prefsManager = PrefsManager.getInstance();
        eventMode = prefsManager.getString("eventMode");
        if (eventMode.equals("Heat")) {
            currentEvent = schedule.getHeatWeekSchedule().getDays().get(dayIndex).getEvents().get(eventIndex);
        } else {
            currentEvent = schedule.getCoolWeekSchedule().getDays().get(dayIndex).getEvents().get(eventIndex);
        }
        // The limits must exist before applyDialValue below, which parses minTemp and maxTemp.
        loadTempRange();
        if (!editable) {
            // The rounded temperature seeds the hold-dial model and is clamped by applyDialValue,
            // which flags the model when the value touches a limit.
            int progress = TemperatureConverter
                    .roundForUnit(currentEvent.getTemp(),tempFormat);
            holdController = new RuntimeViewModel(progress, deviceInfo.getTempFormat(), this);
            applyDialValue(progress);
            binding.layoutHoldDial.setViewModel(holdController);
            binding.layoutHoldDial.setListener(this);
        }

        binding.lblTemp.setPaintFlags(binding.lblTemp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.lblStartTime.setPaintFlags(binding.lblTemp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.lblEndTime.setPaintFlags(binding.lblTemp.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        binding.btnSetScheduleTemp.setOnClickListener(this);
    }

    private void loadTempRange() {
        // The limits follow the event's description, not eventMode: "Heat" in any letter case uses
        // the heat limits and everything else the cool limits. Each limit is converted to
        // tempFormat and stored as its decimal string.
        if (currentEvent.getDescription().equalsIgnoreCase("Heat")) {
            minTemp =String.valueOf(TemperatureConverter
                    .parseTemperatureString
                            (String.valueOf(deviceInfo.getMinHeatLimit()), tempFormat));
            maxTemp = String.valueOf(TemperatureConverter.parseTemperatureString(String.valueOf(deviceInfo
                    .getMaxHeatLimit()), tempFormat));
        } else {
            minTemp =String.valueOf(TemperatureConverter
                    .parseTemperatureString(String.valueOf(deviceInfo
                            .getMinCoolLimit()), tempFormat));
            maxTemp = String.valueOf(TemperatureConverter.parseTemperatureString(String.valueOf
                    (deviceInfo.getMaxCoolLimit()), tempFormat));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnSetScheduleTemp) {
            applyTemp(binding.txtTempValue.getText().toString());
        }
    }

    private void applyTemp(String temperature) {
        // Drops the degree symbol by cutting the last character, so "72°" becomes "72"; text from
        // onSetPointChanged has no symbol and is used as is. What remains must be an integer, or
        // parseInt throws.
        if (temperature.contains(getString(R.string.deg_symbol))) {
            temperature = temperature.substring(0, temperature.length() - 1);
        }
        // The whole-number display value is turned back into the stored unit value before being
        // set on the event.
        double tempFormatValue = TemperatureConverter.toUnitValue(Integer.parseInt(temperature), tempFormat);
        currentEvent.setTemp(tempFormatValue);
        if (listener != null) {
            listener.onTempChanged(currentEvent);
        }
        // The listener runs before dismiss, while this dialog is still shown.
        dismiss();
    }

    private void bindViews() {
        // Exactly one dial layout is visible: the editable dial when editable is true, the classic
        // hold dial otherwise.
        binding.layoutEditableDial.setVisibility(editable ? View.VISIBLE : View.GONE);
        binding.layoutHoldDial.classicLayout.setVisibility(editable ? View.GONE: View.VISIBLE);
        binding.txtStartTimeValue.setText(currentEvent.getTime());
        binding.txtEndTimeValue.setText(currentEvent.getCondition());
        if (editable) {
            binding.txtTempValue.setText(TemperatureConverter
                    .roundForUnit(currentEvent.getTemp(), tempFormat) + getString(R.string.deg_symbol));
            binding.dialView.setEnabled(true);
            binding.imgDialProgress.setEnabled(true);
            // The click sound is created at most once per instance, and only if app sound is on
            // when the views are bound.
            if (PrefsManager.getInstance().isAppSoundOn() && clickSound == null) {
                clickSound = MediaPlayer.create(getActivity(), R.raw.click);
            }
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            // This dialog is both callback target of the touch listener, so dial gestures arrive
            // as progress and temperature callbacks here.
            binding.dialTouchArea.setOnTouchListener(new DialTouchListener(getActivity(), binding.dialView, this, this));
        }else {
            // In the classic layout, the target slot is relabelled to show the last event's
            // temperature and the hold slot the event's own.
            binding.layoutHoldDial.targetTempLabel.setText(getString(R.string.last_event));
            binding.layoutHoldDial.holdTempLabel.setText(getString(R.string.set_temp));
            binding.layoutHoldDial.holdTempText.setText(TemperatureConverter.roundForUnit(currentEvent.getTemp(),
                    tempFormat) + getString(R.string.deg_symbol));
        }

        // The previous day wraps around the week: dayIndex 0 gives 6 and dayIndex 3 gives 2.
        int prevDayIndex = dayIndex == 0 ? 6 : dayIndex - 1;
        // The previous temperature is the event before this one on the same day. For the day's
        // first event it is the last event of the previous day in the same week, or "NA" if that
        // day has none. Only an exact "Heat" description selects the heat week here.
        if (currentEvent.getDescription().equals("Heat")) {
            if (eventIndex==0) {
                List<ScheduleEvent> events = schedule.getHeatWeekSchedule().getDays().get(prevDayIndex).getEvents();
                if (events != null && events.size() > 0) {
                    setPreviousText(TemperatureConverter
                            .roundForUnit(events.get(events.size() - 1)
                              .getTemp(), tempFormat)
                        + getString(R.string.deg_symbol));
                }else {
                    setPreviousText("NA");
                }
            }else if (eventIndex > 0) {
                setPreviousText(TemperatureConverter.roundForUnit(schedule.getHeatWeekSchedule()
                        .getDays().get(dayIndex).getEvents().get(eventIndex - 1).getTemp(), tempFormat)
                        + getString(R.string.deg_symbol));
            }
        } else {
            if (eventIndex == 0) {
                List<ScheduleEvent> events = schedule.getCoolWeekSchedule().getDays().get(prevDayIndex).getEvents();
                if (events != null && events.size() > 0) {
                    setPreviousText(TemperatureConverter
                            .roundForUnit(events.get(events.size() - 1)
                             .getTemp(), tempFormat)
                        + getString(R.string.deg_symbol));
                }else {
                    setPreviousText("NA");
                }
            }else if(eventIndex>0) {
                setPreviousText(TemperatureConverter.roundForUnit(schedule.getCoolWeekSchedule()
                        .getDays().get(dayIndex).getEvents().get(eventIndex - 1).getTemp(), tempFormat)
                        + getString(R.string.deg_symbol));
            }
        }

        // Parsed as an integer below, so roundForUnit must yield a whole number.
        String currentEventTemp = "" +
                TemperatureConverter.roundForUnit(currentEvent.getTemp(), tempFormat);
        ensureDial();
        dialValue = Integer.parseInt(currentEventTemp);
        // Target and current are both set to the event's temperature, so the dial starts at rest
        // on that value.
        dial.setTargetTemp(dialValue);
        dial.setCurrentTemp(dialValue);
    }

    private void ensureDial() {
        if(dial==null) {
            dial = TempTracker.getInstance();
        }
    }

    /**
     * Writes into whichever layout is visible for the current mode.
     */
    private void setPreviousText(String text) {
        if (editable) {
            binding.txtPreviousTemp.setText(text);
        }else {
            binding.layoutHoldDial.targetTempValue.setText(text);
        }
    }

    @Override
    public void onProgress(int progress) {
        binding.imgDialProgress.setImageDrawable(ThermostatIcons.getDialDrawable(getActivity(), progress));
    }

    @Override
    public void onModeChanged(int tempValue) {
        handleDialMove(tempValue);
    }

    /**
     * Clamps a dial value into the limits, plays a click when it differs from the shown
     * temperature, and posts the label update to the UI thread. With min 50 and max 90, 93 becomes
     * 90 and 48 becomes 50; 90 counts as out of range but stays 90.
     */
    private void handleDialMove(int tempValue) {
        int dialChangeValue = tempValue;

        if (isOutOfRange(dialChangeValue)) {
            boolean maxValue = dialChangeValue >= Integer.parseInt(maxTemp);
            dialChangeValue = Integer.parseInt(maxValue ? maxTemp : minTemp);
            dial.setTargetTemp(dialChangeValue);
        }

        // The shown value is read back by removing the degree sign, so a non-integer label would
        // make parseInt throw.
        int currentTemp = Integer.parseInt(binding.txtTempValue.getText().toString().replace("°",""));
        if (dialChangeValue != currentTemp ) {
            playClickSound();
        }
        // Copied into an effectively final local, because the lambda cannot capture
        // dialChangeValue, which is reassigned above.
        int finalProgressValue = dialChangeValue;
        HandlerUtils.runOnUiThread(() -> {
            showTemp(finalProgressValue);
        });
    }

    private void showTemp(int tempValue) {
        binding.txtTempValue.setText(tempValue + getString(R.string.deg_symbol));
    }

    /**
     * A player that is still sounding is stopped, released and replaced, so rapid dial moves
     * restart the click; any MediaPlayer exception is printed and ignored.
     */
    private void playClickSound() {
        if (clickSound != null) {
            try {
                if (clickSound.isPlaying()) {
                    clickSound.stop();
                    clickSound.release();
                    clickSound = MediaPlayer.create(getActivity(), R.raw.click);
                }
                clickSound.start();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }

    @Override
    public void onHumidityChanged(int humidity) {
        // The value only goes through the range check and flagging; no label changes.
        applyDialValue(humidity);
    }

    @Override
    public void onRangeChanged(int temp, int progress) {
        // Clamps and displays the temperature first, then updates the progress image.
        handleDialMove(temp);
        onProgress(progress);
    }

    @Override
    public void onTemperatureChanged(int tempValue) {
        // Converted to tempFormat first; only the range flags and the dial are updated, not the
        // label.
        applyDialValue(TemperatureConverter.parseTemperatureString(String.valueOf(tempValue), tempFormat));
    }
    @Override
    public void onFanSpeedChanged(int tempValue) {
        applyDialValue(TemperatureConverter.parseTemperatureString(String.valueOf(tempValue), tempFormat));
    }

    @Override
    public void onSetPointChanged(int tempValue) {
        // Commits at once: applyTemp stores the value, notifies the listener and dismisses.
        applyTemp( String.valueOf(tempValue));
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Bounds are inclusive: with min "50" and max "90", the values 50 and 90 return true and 70
     * returns false.
     */
    private boolean isOutOfRange(int tempValue) {
        boolean dialChanged =
                tempValue >= Integer.parseInt(maxTemp) || tempValue <= Integer.parseInt(minTemp);
        return dialChanged;
    }

    /**
     * The parameter shadows the dialValue field, so clamping updates the dial but not the field.
     * In classic mode the model is flagged at a limit and both flags are cleared otherwise; that
     * path needs holdController, which loadEventData creates before the first call.
     */
    private void applyDialValue(int dialValue) {
        if (isOutOfRange(dialValue)) {
            if (!editable && holdController != null) {
                if (dialValue >= Integer.parseInt(maxTemp)) {
                    holdController.setAtMaximum(true);
                } else if (dialValue <= Integer.parseInt(minTemp)) {
                    holdController.setAtMinimum(true);
                }
            }
            // Values at or above the maximum clamp to it and all others here to the minimum: 95
            // with max 90 gives 90.
            dialValue = Integer.parseInt(dialValue >= Integer.parseInt(maxTemp) ? maxTemp : minTemp);
            if (dial == null) {
                ensureDial();
            }
            dial.setTargetTemp(dialValue);
            dial.setCurrentTemp(Integer.parseInt(dialValue + ""));
        } else {
            if (!editable) {
                holdController.setAtMinimum(false);
                holdController.setAtMaximum(false);
            }
        }
    }

    /**
     * Receives the edited event object itself, before this dialog dismisses.
     */
    public interface OnTempChangedListener{
        void onTempChanged(ScheduleEvent event);
    }
}
