/*
 * Shows the thermostat's air temperature and lets the user pick a sensor calibration offset from
 * -5 to +5 on an 11-position seek bar, then saves it with the device. refreshValues maps the
 * stored calibration to a bar position and to the calibration text. onProgressChanged writes the
 * offset for the current position into that text. onStopTrackingTouch reads the text back, scales
 * it by 100 and saves the whole device through a DeviceSettingsPresenter built around the
 * listener, so the listener must implement DeviceSettingsContract.View. The suppressNextChange and
 * manualChange flags decide which progress callbacks may rewrite the text.
 */
package com.privomex.xivley.popup;

import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privomex.xivley.binding.CalibrationBinding;
import com.privomex.xivley.callback.OnSelectionListener;
import com.privomex.xivley.customviews.SeekerView;
import com.privomex.xivley.util2.TemperatureConverter;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsContract;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsPresenter;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.Arrays;

public class CalibrationPopup extends BasePopupView implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    /**
     * Indexed by bar position 0..10, so position 5 is 0 and position 7 is 2; labels holds the same
     * values in the same order.
     */
    Number[] offsets = {-5, -4, -3, -2, -1, 0, 1, 2, 3, 4, 5};
    String[] labels = {"-5°", "-4°", "-3°", "-2°", "-1°", "0°", "1°", "2°", "3°", "4°", "5°"};
    /**
     * Set by refresh so that the next onProgressChanged returns at once without touching the text;
     * that call clears it again.
     */
    boolean suppressNextChange = false;
    /**
     * When true, a user progress change only clears it instead of rewriting the text; the touch
     * listener resets it to false on each move.
     */
    Boolean manualChange = false;
    Context context;
    private Thermostat settings;
    private CalibrationBinding binding;
    private Handler handler;
    SeekerView seekerView;

    public CalibrationPopup(Context context, OnSelectionListener listener, Thermostat device) {
        super(context);
        this.context = context;
        this.listener = listener;
        settings = device;

        setOnClickListener(null);
        setGravity(Gravity.CENTER);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        binding = (CalibrationBinding) DataBindingUtil.inflate(layoutInflater, R.layout.popup_calibration, null, false);
        binding.getRoot().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        adjustForTablet(binding.getRoot());

        addView(binding.getRoot());
        bindButtons(binding.getRoot());

        setupSeekBar();
    }

    private void setupSeekBar() {

        seekerView = binding.seekerView;
        // Max 10 gives 11 positions, one per entry of offsets.
        seekerView.seekBar.setMax(10);
        seekerView.stepCount = 10;
        seekerView.seekBar.setProgress(0);
        seekerView.setValueLabels("-5", "+5");
        seekerView.seekBar.setOnSeekBarChangeListener(this);

        handler = new Handler();

        // Runs after the change listener is attached, but setProgress here reports fromUser false,
        // so onProgressChanged takes its else branch and leaves the text alone.
        refreshValues();

        seekerView.seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {

                // 2 is MotionEvent.ACTION_MOVE
                if (motionEvent.getAction() == 2) {
                    manualChange = false;
                    // Returning false below lets the seek bar still handle the touch itself, so
                    // this call adds a text update on top of the normal drag handling.
                    onProgressChanged(seekerView.seekBar, seekerView.seekBar.getProgress(), true);
                }
                return false;
            }
        });
    }

    private void refreshValues() {


        {
            String tempVal = "";
            {
                tempVal = tempVal + TemperatureConverter.parseTemperatureString(settings.getCurrentTemp() + "", settings.getTempFormat());
                binding.txtAirTemp.setText(tempVal + "°");
            }

        }

        {
            // A null calibration leaves the bar position and the text as they were.
            if (settings.getSensorCal() != null) {
                // A non-zero calibration is stored in hundredths
                int value = settings.getSensorCal() == 0 ? settings.getSensorCal() : settings.getSensorCal() / 100;

                // indexOf compares the boxed value with the boxed Integer entries by equals, so a
                // stored 300 gives 3 and position 8.
                int progress = Arrays.asList(offsets).indexOf(value);
                seekerView.seekBar.setProgress(progress);
                seekerView.seekBar.swapDimensions();
                // The text holds a bare integer with no degree sign, because onStopTrackingTouch
                // parses it with Integer.parseInt.
                binding.txtCalibration.setText(value + "");
            }

        }
    }

    @Override
    public void refresh() {
        super.refresh();

        // If refreshValues sets the same position the bar already has, Android reports no change,
        // and the flag then swallows the next real change instead.
        suppressNextChange = true;

        // Any exception from refreshValues is printed and swallowed, so refresh itself does not
        // throw.
        try {
            refreshValues();
        } catch (Exception ex) {
            ex.printStackTrace();

        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

        JsonObject deviceUpdate = new JsonObject();

        JsonObject stateObj = new JsonObject();
        // Converts the shown offset back to hundredths, e.g. "-3" becomes -300, the scale
        // refreshValues divides by.
        stateObj.addProperty("sensorCal", Integer.parseInt(binding.txtCalibration.getText().toString()) * 100);
        deviceUpdate.add("state", stateObj);

        Gson gson = new Gson();
        gson.toJson(deviceUpdate);
        settings.setSensorCal(stateObj.get("sensorCal").getAsInt());
        // Casts the listener; one that does not implement DeviceSettingsContract.View makes this
        // throw ClassCastException.
        new DeviceSettingsPresenter((DeviceSettingsContract.View) listener).saveSetting(settings.getId(), settings);

    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (suppressNextChange) {
            suppressNextChange = false;
            return;
        }
        Log.d("Progress : ", String.valueOf(progress));

        if (!manualChange && fromUser) {
            // The label only changes while the air temperature is between 45 and 90 degrees F (450 and 900
            // in tenths) inclusive;
            // outside that range, dragging moves the thumb but leaves the value alone.
            if (settings.getCurrentTemp() * 10 >= 450 && settings.getCurrentTemp() * 10 <= 900) {
                // Position 2 shows "-3", position 10 shows "5".
                binding.txtCalibration.setText(offsets[progress] + "");
            }
        } else {
            manualChange = false;
        }

    }
}
