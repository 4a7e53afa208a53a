/*
 * Lets the user choose a two-minute or five-minute compressor delay for a thermostat. The
 * constructor wires two option rows as click targets and calls refreshSelection, which marks txtAM
 * and txtPM for two minutes and txt12 and txt24 for any other minimum on time. onClick applies the
 * same marking for the tapped option, stores the minutes as the device's minimum on time, and
 * saves the whole device through a DeviceSettingsPresenter built around the listener, which must
 * implement DeviceSettingsContract.View. Every click is logged with the device id.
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
import com.privomex.xivley.binding.TimerOptionsBinding;
import com.privomex.xivley.callback.OnSelectionListener;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsContract;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsPresenter;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.luxproducts.homecomfort.thermostat.R;

public class CompressorDelayPopup extends BasePopupView implements View.OnClickListener {

    Context context;

    String deviceId = "";
    private TimerOptionsBinding binding;
    private Thermostat device;

    public CompressorDelayPopup(Context context, String deviceId, OnSelectionListener onSelectionListener, Thermostat device) {

        super(context);
        this.context = context;
        this.deviceId = deviceId;
        this.device = device;
        setOnClickListener(null);
        setGravity(Gravity.CENTER);
        this.listener = onSelectionListener;
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        binding = (TimerOptionsBinding) DataBindingUtil.inflate(layoutInflater, R.layout.popup_compressor_delay, null, false);
        binding.getRoot().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        adjustForTablet(binding.getRoot());

        addView(binding.getRoot());
        bindButtons(binding.getRoot());

        binding.lyt24Hours.setOnClickListener(this);
        binding.lyt12Hours.setOnClickListener(this);

        refreshSelection();
    }

    private void refreshSelection() {

        // Only exactly 2 shows the two-minute choice; every other value, including 0, shows the
        // five-minute choice.
        if (device.getMinOnTime() == 2) {
            binding.txtAM.setSelected(true);
            binding.txtPM.setSelected(true);
            binding.txt12.setSelected(false);
            binding.txt24.setSelected(false);
        } else {

            binding.txtAM.setSelected(false);
            binding.txtPM.setSelected(false);
            binding.txt12.setSelected(true);
            binding.txt24.setSelected(true);
        }
    }

    @Override
    public void refresh() {

        super.refresh();
        refreshSelection();
    }

    @Override
    public void onClick(View view) {

        JsonObject jsonObject = new JsonObject();

        // Both branches put the same minutes under the on-time and off-time keys, but only the on
        // time is stored on the device. A click from any other id leaves the device unchanged, yet
        // it is still saved and the click is still logged.
        if (view.getId() == R.id.lytTwoMinutes) {

            binding.txtAM.setSelected(true);
            binding.txtPM.setSelected(true);
            binding.txt12.setSelected(false);
            binding.txt24.setSelected(false);

            jsonObject.addProperty("minONTime", 2);
            jsonObject.addProperty("minOFFTime", 2);
            device.setMinOnTime(2);

        } else if (view.getId() == R.id.lytFiveMinutes) {

            binding.txtAM.setSelected(false);
            binding.txtPM.setSelected(false);
            binding.txt12.setSelected(true);
            binding.txt24.setSelected(true);

            jsonObject.addProperty("minONTime", 5);
            jsonObject.addProperty("minOFFTime", 5);
            device.setMinOnTime(5);
        }

        JsonObject stateItem = AppUtils.buildStateObject(jsonObject);
        Gson gson = new Gson();
        gson.toJson(stateItem);
        // Sent as the others are: the whole device, whose minimum on time now holds the choice.
        new DeviceSettingsPresenter((DeviceSettingsContract.View) listener).saveSetting(device.getId(), device);

        // Logs the clicked view's numeric id as a string, whichever branch ran.
        logClick(deviceId, String.valueOf(view.getId()));
    }
}
