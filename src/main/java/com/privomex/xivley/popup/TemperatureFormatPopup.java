/*
 * Lets the user switch a thermostat between two temperature formats, coded 1 when txtThird is
 * selected and 0 when txtFirst is selected. refreshSelection shows the device's format only when
 * the device id ends with the second entry of suffixes. onClick checks the network, opens a
 * progress dialog, records the choice in Analytics, stores it on the device and saves through a
 * DeviceSettingsPresenter whose view is this popup. That presenter replies through showDeviceInfo
 * or showError. On success, the home screen widget is refreshed for GEO and GEOX models, the
 * device is posted on the EventBus and the popup closes.
 */
package com.privomex.xivley.popup;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;

import com.privomex.xivley.binding.SettingsDetailBinding;
import com.privomex.xivley.callback.OnSelectionListener;
import com.privomex.xivley.model.DeviceModel;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsContract;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsPresenter;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.model.alert.UserIdentity;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.widget.AppWidgetProvider;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TemperatureFormatPopup extends BasePopupView implements View.OnClickListener, DeviceSettingsContract.View {

    String deviceId = "";
    Context context;
    /**
     * Needs at least two entries, since refreshSelection reads index 1.
     */
    List<String> suffixes;
    private SettingsDetailBinding binding;
    private DeviceSettingsContract.Presenter presenter;
    private Thermostat device;

    public TemperatureFormatPopup(Context context, String deviceId, List<String> suffixes, OnSelectionListener listener, Thermostat device) {

        super(context);
        this.context = context;
        this.deviceId = deviceId;
        this.listener = listener;
        this.suffixes = suffixes;
        this.device = device;

        this.presenter = new DeviceSettingsPresenter(this);
        setOnClickListener(null);
        setGravity(Gravity.CENTER);
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        binding = (SettingsDetailBinding) DataBindingUtil.inflate(layoutInflater, R.layout.popup_fc, null, false);
        binding.getRoot().setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        adjustForTablet(binding.getRoot());

        addView(binding.getRoot());
        bindButtons(binding.getRoot());

        setPopupInfoText(getResources().getString(R.string.temp_format_popup_info_text));
        binding.txtThird.setOnClickListener(this);
        binding.txtFirst.setOnClickListener(this);

        refreshSelection();
    }

    private void refreshSelection() {

        // For other ids neither option is marked by this method.
        if (deviceId.endsWith(suffixes.get(1))) {

            int format = device.getTempFormat();

            binding.txtThird.setSelected(format != 0);
            binding.txtFirst.setSelected(format == 0);
        }
    }

    @Override
    public void refresh() {

        super.refresh();
        refreshSelection();
    }

    @Override
    public void onClick(View view) {

        // Without a network connection an alert is shown and nothing is selected, stored or sent.
        if (!AppUtils.isNetworkConnected(getContext())) {
            DialogUtils.getInstance().showAlert(context, getResources().getString(R.string.network_connection_issue));
            return;

        }
        DialogUtils.getInstance().showProgressDialog(context);

        // Clicks from other ids keep the current selection but still store and save it.
        if (view.getId() == R.id.txtTopContent || view.getId() == R.id.txtBottomContent) {

            binding.txtThird.setSelected(view.getId() == R.id.txtTopContent);
            binding.txtFirst.setSelected(view.getId() == R.id.txtBottomContent);
        }

        Map<String, String> options = new HashMap<String, String>();
        // Records the same 1/0 coding that is written to the device below.
        if (binding.txtThird.isSelected())
            options.put("desiredTemperatureFormat", "1");
        else
            options.put("desiredTemperatureFormat", "0");
        Analytics.trackEvent("DeviceManagement.changeTemperatureFormat", options);

        device.setTempFormat(binding.txtThird.isSelected() ? 1 : 0);

        // showDeviceInfo or showError dismisses the progress dialog opened above.
        presenter.saveSetting(device.getId(), device);

        logClick(deviceId, String.valueOf(view.getId()));
    }

    @Override
    public void showDeviceInfo(Thermostat device) {

        this.device = device;
        // Only GEO and GEOX models push the update to the widget.
        if (device.getDeviceModel() == DeviceModel.GEO.ordinal() || device.getDeviceModel() == DeviceModel.GEOX.ordinal()) {
            notifyWidget(device);
        }

        EventBus.getDefault().post(this.device);

        DialogUtils.getInstance().dismissProgressDialog();
        // Closes the popup after the dialog is dismissed, so a successful save ends the
        // interaction.
        closeButton.performClick();
    }

    /**
     * Sends the updated device to the home screen widget if it shows this device
     */
    private void notifyWidget(Thermostat deviceModel) {
        // Stops when there is no context, the widget is disabled, or the stored widget device id
        // is empty or differs from this device's id, ignoring case. Otherwise it saves the device
        // for the widget and broadcasts an explicit "WidgetDeviceUpdated" intent with the device
        // attached. The local deviceId shadows the field of the same name.
        if (context == null) return;
        if (!PrefsManager.getInstance().isWidgetEnabled()) return;
        String deviceId = PrefsManager.getInstance().getString("DeviceIdForWidget");
        if (deviceId.isEmpty() || !deviceId.equalsIgnoreCase(deviceModel.getId())) {
            return;
        }
        PrefsManager.getInstance().saveDeviceInfoForWidget(deviceModel);
        Intent intent = new Intent(context, AppWidgetProvider.class);
        intent.setAction("WidgetDeviceUpdated");
        intent.putExtra("DeviceInfoModel", deviceModel);
        context.sendBroadcast(intent);
    }

    @Override
    public void showDevices(List<UserIdentity> users) {

    }

    @Override
    public void setPresenter(DeviceSettingsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String errorMessage) {
        DialogUtils.getInstance().dismissProgressDialog();
        // An empty message only dismisses the dialog; the popup stays open in both cases.
        if (!errorMessage.isEmpty()) {
            DialogUtils.getInstance().showAlert(context, errorMessage);
        }
    }
}
