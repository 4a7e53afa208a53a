/*
 * Lets the user choose a 12-hour or 24-hour clock for a thermostat. The constructor wires the two
 * option rows and calls refreshSelection, which marks the 12-hour views when the device's time
 * format is non-zero and the 24-hour views when it is zero. onClick applies the same marking for
 * the tapped row, stores 1 or 0 on the device and saves the whole device through a
 * DeviceSettingsPresenter created around the listener. The listener must therefore implement
 * DeviceSettingsContract.View. Every click is logged with the device id.
 */
package com.privomex.xivley.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.privomex.xivley.binding.TimeFormatBinding;
import com.privomex.xivley.callback.OnSelectionListener;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsContract;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsPresenter;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.luxproducts.homecomfort.thermostat.R;

public class ClockSettingPopup extends BasePopupView implements View.OnClickListener {

    Context context;

    /**
     * Used only as the id passed to logClick.
     */
    String deviceId = "";
    private TimeFormatBinding binding;
    private Thermostat device;

    public ClockSettingPopup(Context context, String deviceId, OnSelectionListener onSelectionListener, Thermostat device) {

        super(context);
        this.context = context;
        this.deviceId = deviceId;
        this.device = device;
        setOnClickListener(null);
        this.listener = onSelectionListener;
        setGravity(Gravity.CENTER);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        binding = (TimeFormatBinding) DataBindingUtil.inflate(layoutInflater, R.layout.popup_clock_setting, null, false);
        binding.getRoot().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        adjustForTablet(binding.getRoot());

        addView(binding.getRoot());
        bindButtons(binding.getRoot());

        binding.lyt24Hours.setOnClickListener(this);
        binding.lyt12Hours.setOnClickListener(this);

        refreshSelection();
    }

    private void refreshSelection() {

        // Any non-zero value counts as 12-hour, so 1 and 2 both select the 12-hour views.
        int format = device.getTimeFormat();

        binding.txt12.setSelected(format != 0);
        binding.txt12Label.setSelected(format != 0);
        binding.txt12Sub.setSelected(format != 0);
        binding.txt12Mark.setSelected(format != 0);
        binding.txt24.setSelected(format == 0);
        binding.txt24Label.setSelected(format == 0);
    }

    @Override
    public void refresh() {

        super.refresh();
        refreshSelection();
    }

    @Override
    public void onClick(View view) {

        // Clicks from any other view skip the update and the save, but are still logged below.
        if (view.getId() == R.id.lyt12Hours || view.getId() == R.id.lyt24Hours) {

            binding.txt12.setSelected(view.getId() == R.id.lyt12Hours);
            binding.txt12Label.setSelected(view.getId() == R.id.lyt12Hours);
            binding.txt12Sub.setSelected(view.getId() == R.id.lyt12Hours);
            binding.txt12Mark.setSelected(view.getId() == R.id.lyt12Hours);
            binding.txt24.setSelected(view.getId() == R.id.lyt24Hours);
            binding.txt24Label.setSelected(view.getId() == R.id.lyt24Hours);

            // The value is read from the 12-hour text's selected state set above. The value sent
            // is 1 for 12-hour and 0 for 24-hour, the same coding refreshSelection reads.
            int value = binding.txt12.isSelected() ? 1 : 0;

            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("timeFormat", value);
            JsonObject stateItem = AppUtils.buildStateObject(jsonObject);
            Gson gson = new Gson();
            gson.toJson(stateItem);
            // Sent as the others are: the whole device, whose time format now holds the choice.
            device.setTimeFormat(value);
            new DeviceSettingsPresenter((DeviceSettingsContract.View) listener).saveSetting(device.getId(), device);
        }

        // Logs the view's numeric id as a string for every click, whether or not it changed the
        // format.
        logClick(deviceId, String.valueOf(view.getId()));
    }
}
