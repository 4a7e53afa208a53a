/*
 * Shows a seek-bar popup that sets a thermostat's second-stage heat offset and saves it.
 * bindOffsets picks the label array by device model and temperature format, moves the bar to the
 * stored offset and records the stored offset and heat swing. onProgressChanged then uses those
 * recorded values to snap the bar to allowed positions and writes the result into the device.
 * Releasing the bar saves through the presenter when the network is up, and the presenter replies
 * through showDeviceInfo, which publishes the device on EventBus and closes the popup, or through
 * showError, which shows a snackbar.
 */
package com.privomex.xivley.popup;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.databinding.DataBindingUtil;

import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.binding.SeekerOffsetBaseBinding;
import com.privomex.xivley.callback.OnSelectionListener;
import com.privomex.xivley.customviews.SeekerView;
import com.privomex.xivley.model.DeviceModel;
import com.privomex.xivley.model.alert.UserIdentity;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsContract;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsPresenter;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util2.AppUtils;
import com.luxproducts.homecomfort.thermostat.R;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class StageOffsetPopup extends BasePopupView implements View.OnClickListener, SeekBar.OnSeekBarChangeListener,
        DeviceSettingsContract.View {

    SeekerView seekerView;
    String subtitle = "";
    Context context;
    String[] offsetLabels;
    /**
     * Snapshots of the stored offset index and heat swing, taken in bindOffsets. Dragging does not
     * update them, so the snapping rules always compare against the values from the last bind.
     */
    int selectedValue, selectedIndex;
    private SeekerOffsetBaseBinding binding;
    private Thermostat device;
    private DeviceSettingsContract.Presenter presenter;

    public StageOffsetPopup(Context context, String subtitle, OnSelectionListener onSelectionListener, Thermostat device) {
        super(context);
        this.context = context;
        this.subtitle = subtitle;
        this.device = device;
        presenter = new DeviceSettingsPresenter(this);

        // Ignore click on main modal window
        setOnClickListener(null);
        // Align modal to center screen
        setGravity(Gravity.CENTER);
        // Assign click listener
        this.listener = onSelectionListener;

        // Inflate modal content layout
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.popup_stage_offset, null, false);
        binding.getRoot().setLayoutParams(new RelativeLayout.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
        // Fit modal view for tablets
        adjustForTablet(binding.getRoot());
        // Add modal to view
        addView(binding.getRoot());

        // Bind buttons
        bindButtons(binding.getRoot());

        // Render offset options
        bindOffsets();
    }


    private void bindOffsets() {
        seekerView = binding.seekerView;
        // GEO devices allow offsets 0 to 9 and other models 0 to 5. tempFormat 0 shows
        // decimal-degree labels and any other format shows whole degrees; index 0 is Off in both.
        if (device.getDeviceModel() == DeviceModel.GEO.ordinal()) {
            offsetLabels = (device.getTempFormat() == 0) ? new String[]{"Off", "0.6°", "1.1°", "1.7°", "2.2°", "2.8°", "3.3°", "3.9°", "4.4°", "5.0°"} :
                    new String[]{"Off", "1°", "2°", "3°", "4°", "5°", "6°", "7°", "8°", "9°"};
            seekerView.stepCount = 9;

        } else {
            offsetLabels = (device.getTempFormat() == 0) ? new String[]{"Off", "0.6°", "1.1°", "1.7°", "2.2°", "2.8°"} :
                    new String[]{"Off", "1°", "2°", "3°", "4°", "5°"};
            seekerView.stepCount = 5;

        }

        // The maximum equals stepCount, so every progress value indexes one label.
        seekerView.seekBar.setMax(seekerView.stepCount);
        seekerView.setSplitTextValues(offsetLabels);
        seekerView.seekBar.setProgress(3);
        seekerView.seekBar.swapDimensions();
        seekerView.seekBar.setOnSeekBarChangeListener(this);
        // The stored offset must lie within 0 to stepCount, or the label lookup below throws.
        selectedIndex = device.getStage2OffsetHeat();
        selectedValue = device.getSwingHeat();
        binding.offsetValue.setText(offsetLabels[selectedIndex]);
        // The listener is already attached, so when the stored index differs from the earlier
        // position 3, this call runs onProgressChanged, which may snap the value and writes it
        // back to the device.
        seekerView.seekBar.setProgress(selectedIndex);
        seekerView.seekBar.swapDimensions();


    }

    @Override
    public void refresh() {
        super.refresh();
        bindOffsets();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Snap the progress depending on the current offset and swing values
        if (selectedIndex != 0 && ((selectedValue >= 8) && (seekBar.getProgress() < 3) || (selectedValue >= 4) && (seekBar.getProgress() < 2))) {
            // setProgress re-enters this listener with the snapped value, which is checked again
            // before the outer call continues.
            seekBar.setProgress(0);
        } else {
            // Otherwise the offset is raised to the minimum. For example, swing 8 with no stored
            // offset raises a lower position to 3. Swing 4..6 with a stored offset of 0..1
            // forces 2.
            if ((selectedIndex >= 0 && selectedIndex <= 2) && (selectedValue >= 8) && (seekBar.getProgress() < 3)) {
                seekBar.setProgress(3);
            } else if ((selectedIndex >= 0 && selectedIndex <= 1) && (selectedValue >= 4) && (selectedValue < 7)) {
                seekBar.setProgress(2);
            }
        }
        // The label and the stored offset use getProgress, which reflects any snap, rather than
        // the progress argument. The cooling offset is always reset to 0.
        binding.offsetValue.setText(offsetLabels[seekBar.getProgress()]);
        device.setStage2OffsetHeat(seekBar.getProgress());
        device.setStage2OffsetCool(0);
        Log.d("Progress : ", String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (selectedIndex != 0 && ((selectedValue >= 8) && (seekBar.getProgress() < 3) || (selectedValue >= 4) && (seekBar.getProgress() < 2))) {
        } else {
            if ((selectedIndex >= 0 && selectedIndex <= 1) && (selectedValue >= 4) && (selectedValue < 7)) {
            }
        }

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The device already holds the dragged offset, so with no network the offset is kept only
        // locally and a snackbar is shown.
        if (AppUtils.isNetworkConnected(getContext())) {
            DialogUtils.getInstance().showProgressDialog(this.context);
            presenter.saveSetting(device.getId(), device);
        } else {
            AppUtils.showSnackbar(binding.getRoot(), getResources().getString(R.string.network_connection_issue));
        }
    }

    @Override
    public void showDeviceInfo(Thermostat device) {
        this.device = device;
        // Posted on the default EventBus, so any subscriber for Thermostat receives the saved
        // device.
        EventBus.getDefault().post(device);
        DialogUtils.getInstance().dismissProgressDialog();
        this.closeButton.performClick();
    }

    @Override
    public void setPresenter(DeviceSettingsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String errorMessage) {
        DialogUtils.getInstance().dismissProgressDialog();
        if (!errorMessage.isEmpty()) {
            AppUtils.showSnackbar(binding.getRoot(), errorMessage);
        }
    }

    @Override
    public void showDevices(List<UserIdentity> deviceList) {

    }
}
