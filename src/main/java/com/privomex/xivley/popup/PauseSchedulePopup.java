/*
 * Shows a picker popup for pausing a thermostat schedule: the user picks a pause length from a
 * wheel of labels, chooses hold, or closes. The constructor stores its inputs and builds the view
 * at once, and the wheel's labels come from one of three string arrays chosen by the geo and
 * auto-mode flags. Each wheel change turns the chosen label into an end time kept in
 * selectedMinutes, and the pause button hands that value to the PauseScheduleListener. The
 * listener must be set through setPopupOverRideTempViewDelegate before any button is clicked.
 */
package com.privomex.xivley.popup;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;

import com.privomex.xivley.binding.NumberPickerDialogBaseBinding;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.DateUtils;
import com.luxproducts.homecomfort.thermostat.R;
import com.shawnlin.numberpicker.NumberPicker;

public class PauseSchedulePopup extends RelativeLayout implements View.OnClickListener, NumberPicker.OnValueChangeListener {
    private Context context;
    private PauseScheduleListener listener;
    private NumberPickerDialogBaseBinding binding;
    private long nextEventMinutes;
    private int holdTemp;
    private boolean isGeo;
    private boolean isAutoMode;
    /**
     * A value of -1 means no pause end time, and the pause button then reports a close instead of
     * a pause.
     */
    private long selectedMinutes = -1;
    private String[] pauseOptions = null;

    public PauseSchedulePopup(Context context, long nextEventMinutes,
                              int holdTemp, boolean isGeo, boolean isAutoMode) {
        super(context);
        this.context = context;
        this.nextEventMinutes = nextEventMinutes;
        this.holdTemp = holdTemp;
        this.isGeo = isGeo;
        this.isAutoMode = isAutoMode;

        initView();
    }

    public void setPopupOverRideTempViewDelegate(PauseScheduleListener listener) {
        this.listener = listener;
    }

    public void initView() {
        // Inflated with this view as parent and attached to it, so the popup's own layout is the
        // content.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.popup_time_picker_schedule_pause_event, this, true);
        bindClickListeners();
        setHoldText();
        // Set before the picker is built because the wheel starts at index 0, and this default
        // must hold until the user moves it.
        initDefaultDuration();
        final String[] values =  getPauseScheduleOptions();
        setupTimePicker(values);
        binding.getRoot();
    }

    private String[] getPauseScheduleOptions() {
        // Geo devices get their own option list, with a separate one in auto mode, and all other
        // devices share one list. The chosen array is also kept in pauseOptions so onValueChange
        // can look up labels.
        if (isGeo) {
            pauseOptions = isAutoMode ? context.getResources().getStringArray(R.array.geo_pause_schedule_time_values_auto_mode) :
                    context.getResources().getStringArray(R.array.geo_pause_schedule_time_values);
        } else {
            pauseOptions = context.getResources().getStringArray(R.array.pause_schedule_time_values);
        }

        return pauseOptions;
    }

    private void initDefaultDuration() {
        // In geo auto mode the default pause is 60 minutes; otherwise it lasts until the next
        // event, with nextEventMinutes cast to int.
        if (isGeo && isAutoMode) {
            selectedMinutes = DateUtils.epochSecondsAfterMinutes(60);
        } else {
            selectedMinutes = DateUtils.epochSecondsAfterMinutes((int)nextEventMinutes);
        }
    }

    private void bindClickListeners() {
        binding.scheduleOffButton.setOnClickListener(this);
        binding.pauseButton.setOnClickListener(this);
        binding.closeButton.setOnClickListener(this);
    }

    private void setupTimePicker(String[] values) {
        binding.timePicker.setMinValue(0);
        // The range 0 to length-1 maps each wheel position to one label, and wrapping is off so
        // the two ends stay fixed.
        binding.timePicker.setMaxValue(values.length - 1);
        binding.timePicker.setValue(0);
        binding.timePicker.setWrapSelectorWheel(false);
        binding.timePicker.setVerticalFadingEdgeEnabled(true);
        binding.timePicker.setDisplayedValues(values);
        Typeface typeface = ResourcesCompat.getFont(context, R.font.gotham_bold);
        binding.timePicker.setTypeface(typeface);
        binding.timePicker.setOnValueChangedListener(this);
        // The wheel is usable only if the network is connected when the view is built;
        // onValueChange checks the network again on each change.
        binding.timePicker.setEnabled(AppUtils.isNetworkConnected(getContext()));
    }

    private void setHoldText() {
        // The hold button shows the hold string, a space and the hold temperature, for example the
        // hold string followed by 72.
        binding.scheduleOffButton.setText(String.format("%s %d", context.getString(R.string.hold), holdTemp));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnPauseScheduleAction) {
            if (selectedMinutes != -1) {
                listener.onPause(selectedMinutes);
            } else {
                listener.onPopupClosed();
            }

        } else if (v.getId() == R.id.btnScheduleOffAction) {
            listener.onScheduleOff();

        } else if (v.getId() == R.id.btnClose) {
            listener.onPopupClosed();
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Each change re-reads the network state, so the wheel disables itself once the connection
        // drops.
        picker.setEnabled(AppUtils.isNetworkConnected(context));
        if (pauseOptions == null) {
            return;
        }

        // Resolve the selected option label to its pause end time
        String selectedString = pauseOptions[newVal];
        // Matching is on the exact label text; for example, "2 HOURS" passes 120 minutes. A label
        // with no matching case, or options not yet loaded, leaves the previous end time in place.
        switch (selectedString) {
            case "UNTIL NEXT EVENT":
                selectedMinutes = DateUtils.epochSecondsAfterMinutes((int)nextEventMinutes);
                break;
            case "15 MINUTES":
                selectedMinutes = DateUtils.epochSecondsAfterMinutes(15);
                break;
            case "30 MINUTES":
                selectedMinutes = DateUtils.epochSecondsAfterMinutes(30);
                break;
            case "45 MINUTES":
                selectedMinutes = DateUtils.epochSecondsAfterMinutes(45);
                break;
            case "1 HOUR":
                selectedMinutes = DateUtils.epochSecondsAfterMinutes(60);
                break;
            case "2 HOURS":
                selectedMinutes = DateUtils.epochSecondsAfterMinutes(120);
                break;
            case "4 HOURS":
                selectedMinutes = DateUtils.epochSecondsAfterMinutes(240);
                break;
            case "6 HOURS":
                selectedMinutes = DateUtils.epochSecondsAfterMinutes(360);
                break;
            case "8 HOURS":
                selectedMinutes = DateUtils.epochSecondsAfterMinutes(480);
                break;
            case "12 HOURS":
                selectedMinutes = DateUtils.epochSecondsAfterMinutes(720);
                break;
            case "18 HOURS":
                selectedMinutes = DateUtils.epochSecondsAfterMinutes(1080);
                break;
            case "24 HOURS":
                selectedMinutes = DateUtils.epochSecondsAfterMinutes(1440);
                break;
        }
    }

    /**
     * Callbacks for the three outcomes. onPause receives the value
     * DateUtils.epochSecondsAfterMinutes produced for the chosen length.
     */
    public interface PauseScheduleListener {
        void onPause(long minutes);

        void onScheduleOff();

        void onPopupClosed();
    }
}
