/*
 * Popup that shows and changes a thermostat's backlight timeout. The constructor hides the options
 * the device model does not offer, selects the option that matches the stored screen-on time and
 * becomes the DeviceSettingsContract view of a new DeviceSettingsPresenter. When the network is
 * up, a click selects the option, writes its seconds value into the Thermostat and asks the
 * presenter to save it. The presenter answers through showDeviceInfo, which posts the returned
 * device on EventBus and closes the popup, or through showError.
 */
package com.privomex.xivley.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.model.alert.UserIdentity;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.binding.TimeoutOptionsBinding;
import com.privomex.xivley.callback.OnSelectionListener;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsContract;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsPresenter;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BacklightPopupView extends BasePopupView implements View.OnClickListener, DeviceSettingsContract.View {
    Context context;
    /**
     * Used only as the type label in click logs.
     */
    String deviceId = "";
    private TimeoutOptionsBinding binding;
    private DeviceSettingsContract.Presenter presenter;

    /**
     * The instance passed in is edited directly on click, and it is replaced by the presenter's
     * copy on success.
     */
    private Thermostat device;
    public BacklightPopupView(Context context, String deviceId, OnSelectionListener listener, Thermostat device) {
        super(context);
        this.context = context;
        this.listener = listener;
        this.deviceId = deviceId;
        this.device = device;
        // Makes the container clickable, so taps on the background are absorbed.
        this.setOnClickListener(null);
        this.setGravity(Gravity.CENTER);
        presenter = new DeviceSettingsPresenter(this);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.popup_backlight_setting, null, false);

        // Reads both binding and device, so it must come after the inflate and after device is
        // assigned.
        applyModeVisibility();
        binding.getRoot().setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        adjustForTablet(binding.getRoot());
        addView(binding.getRoot());
        bindButtons(binding.getRoot());
        setPopupInfoText(getResources().getString(R.string.backlight_popup_info_text));

        binding.txtAlwaysOff.setOnClickListener(this);
        binding.txt5Seconds.setOnClickListener(this);
        binding.txt10Seconds.setOnClickListener(this);
        binding.txt15Seconds.setOnClickListener(this);
        binding.txtAlwaysOn.setOnClickListener(this);
        selectCurrentLevel();
    }
    private void applyModeVisibility() {
        // Models 3 and 6 keep only the 10-second and always-on options, model 4 loses only always
        // off, and any other model shows all five.
        int model = device.getDeviceModel();
        switch (model) {
            case 3:
            case 6:
                hideOptions();
                break;
            case 4:
                binding.txtAlwaysOff.setVisibility(GONE);
                break;
        }
    }

    private void hideOptions() {
        binding.txtAlwaysOff.setVisibility(GONE);
        binding.txt5Seconds.setVisibility(GONE);
        binding.txt15Seconds.setVisibility(GONE);
    }

    private void selectCurrentLevel() {
        // Stored values map to ranges: 0 is off, 1 to 5 is the 5-second option, 6 to 10 and 11 to
        // 15 follow, and 16 is always on. For example, 7 selects 10 seconds, while a value below 0
        // or above 16 selects nothing.
        int level = device.getScreenOnTime();
        binding.txtAlwaysOff.setSelected(level == 0);
        binding.txt5Seconds.setSelected(level >= 1 && level <= 5);
        binding.txt10Seconds.setSelected(level >= 6 && level <= 10);
        binding.txt15Seconds.setSelected(level >= 11 && level <= 15);
        binding.txtAlwaysOn.setSelected(level == 16);

    }

    @Override
    public void refresh() {
        super.refresh();
        selectCurrentLevel();
    }

    @Override
    public void onClick(View view) {
        // Without a network the click is refused with an alert before any selection changes, and
        // nothing is logged.
        if (!AppUtils.isNetworkConnected(getContext())) {
            DialogUtils.getInstance().showAlert(context, getResources().getString(R.string.network_connection_issue));
            return;
        }
        if (view.getId() == R.id.txtAlwaysOff || view.getId() == R.id.txt10Seconds || view.getId() == R.id.txt15Seconds
                || view.getId() == R.id.txt5Seconds || view.getId() == R.id.txtAlwaysOn) {
            setSelectionBackLight(view);
        }
        logClick(deviceId, String.valueOf(view.getId()));
    }

    /**
     * The selection and local model change before the server replies. Only showDeviceInfo
     * dismisses the progress dialog, and showError leaves the optimistic selection in place.
     */
    private void setSelectionBackLight(View view) {
        DialogUtils.getInstance().showProgressDialog(context);
        binding.txtAlwaysOff.setSelected(view.getId() == R.id.txtAlwaysOff);
        binding.txt10Seconds.setSelected(view.getId() == R.id.txt10Seconds);
        binding.txt15Seconds.setSelected(view.getId() == R.id.txt15Seconds);
        binding.txt5Seconds.setSelected(view.getId() == R.id.txt5Seconds);
        binding.txtAlwaysOn.setSelected(view.getId() == R.id.txtAlwaysOn);
        // Each option writes the top of its range, so a saved value reads back as the same option;
        // for example, 10 falls in 6 to 10.
        int setting = 0;
        switch (view.getId()) {
            case R.id.txtAlwaysOff:
                setting = 0;
                break;
            case R.id.txt10Seconds:
                setting = 10;
                break;
            case R.id.txt15Seconds:
                setting = 15;
                break;
            case R.id.txt5Seconds:
                setting = 5;
                break;
            case R.id.txtAlwaysOn:
                setting = 16;
                break;
        }
        device.setScreenOnTime(setting);
        // The id comes from the device object, not from the deviceId field.
        presenter.saveSetting(device.getId(), device);
    }

    @Override
    public void showDeviceInfo(Thermostat device) {
        this.device = device;
        EventBus.getDefault().post(device);
        DialogUtils.getInstance().dismissProgressDialog();
        // Closing goes through the close button's handler, so the listener gets the same close
        // selection that a user tap sends.
        closeButton.performClick();
    }

    /**
     * Required by the view contract; this popup lists no devices.
     */
    @Override
    public void showDevices(List<UserIdentity> data) {
    }

    @Override
    public void setPresenter(DeviceSettingsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String errMessage) {
        DialogUtils.getInstance().dismissProgressDialog();
        // An empty message only dismisses the dialog, with no alert.
        if (!errMessage.isEmpty())
            DialogUtils.getInstance().showAlert(context, errMessage);
    }
}
