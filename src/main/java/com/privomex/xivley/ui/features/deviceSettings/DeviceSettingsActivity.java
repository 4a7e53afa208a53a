/*
 * Shows a thermostat's settings screen as two collapsible lists: basic settings, which include the
 * editable device name and the alerts entry, and advanced settings, each of which opens a popup
 * editor. The thermostat arrives as a serialized intent extra and is kept in deviceInfo, which
 * popups, the name editor and the presenter all read. Updates come back through the presenter's
 * showDeviceInfo, through the home/away dialog, or over EventBus. Offline devices and non-owners
 * see an overlay and their item taps are ignored. On leaving, the activity returns the updated
 * thermostat as its result when a name save succeeded.
 */
package com.privomex.xivley.ui.features.deviceSettings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.model.alert.UserIdentity;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.touch.TapListener;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.ThermostatIcons;
import com.privomex.xivley.binding.DeviceSettingsActivityBinding;
import com.privomex.xivley.model.DeviceModel;
import com.privomex.xivley.model.FanMode;
import com.privomex.xivley.model.HumidityMode;
import com.privomex.xivley.callback.OnSelectionListener;
import com.privomex.xivley.callback.OnViewClickListener;
import com.privomex.xivley.popup.BasePopupView;
import com.privomex.xivley.popup.BacklightPopupView;
import com.privomex.xivley.popup.CalibrationPopup;
import com.privomex.xivley.popup.ClockSettingPopup;
import com.privomex.xivley.popup.CompressorDelayPopup;
import com.privomex.xivley.popup.LockUnlockPopup;
import com.privomex.xivley.popup.OverCoolPopup;
import com.privomex.xivley.popup.StageOffsetPopup;
import com.privomex.xivley.popup.TempSwingPopup;
import com.privomex.xivley.popup.TemperatureFormatPopup;
import com.privomex.xivley.ui.features.auth.splash.SplashActivity;
import com.privomex.xivley.ui.features.deviceSettings.alerts.ActivityAlert;
import com.privomex.xivley.ui.features.schedule.autoschedule.EditAutoTempDialog;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceSettingsActivity extends AppCompatActivity implements View.OnClickListener, OnSelectionListener, OnViewClickListener, DeviceSettingsContract.View {

    private DeviceSettingsActivityBinding binding;
    /**
     * Replaced each time either list is shown, so name updates and the back-press save go to
     * whichever adapter was built last.
     */
    DeviceSettingsAdapter adapter;
    private DeviceSettingsContract.Presenter presenter;
    private Thermostat deviceInfo;
    private Location session;
    /**
     * Window that shows activeDialog; it is dismissed when a popup reports close.
     */
    PopupWindow settingsPopup;
    /**
     * Set for an owner whose device is offline and for any non-owner; while set, onViewClick
     * ignores every item tap.
     */
    private boolean offline;
    private List<String> settingNames;
    /**
     * Filled from resources in onCreate, then trimmed or extended according to the device model.
     */
    private List<String> advancedSettings = new ArrayList<>();
    /**
     * Tells onViewClick which list a tapped position indexes.
     */
    private boolean advancedMode = false;
    boolean isTablet = false;
    /**
     * Flips on every tap of the device header to swap between the two icon variants.
     */
    private boolean imageToggled;
    /**
     * Registered only between onStart and onStop, for local broadcasts whose action is topic.
     */
    BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshActiveView();
        }
    };
    /**
     * Popup view currently on screen; it is cleared on the close operation so that refreshes stop
     * reaching it.
     */
    View activeDialog = null;
    /**
     * Blocks a second alerts launch while openAlerts runs; openAlerts sets it back right after
     * starting the activity.
     */
    private boolean alertsAllowed = true;

    /**
     * Set when the presenter returns a saved thermostat; onBackPressed uses it to decide whether
     * to set a result.
     */
    private boolean deviceChanged;

    /**
     * Refreshes the open popup, and rebuilds the device list only while that section is expanded.
     */
    private void refreshActiveView() {
        if (activeDialog != null) {
            ((BasePopupView) activeDialog).refresh();
        }
        if (binding.myKonoLayout.isSelected()) {
            showSettingsList();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance is sent to the splash screen, which also finishes this activity.
        if (savedInstanceState != null) {
            returnToSplash();
        }
        binding = DataBindingUtil.setContentView(this, R.layout.activity_device_settings);
        session = PrefsManager.getInstance().getOrganizationInfo();
        // The presenter's constructor also hands itself back through setPresenter.
        presenter = new DeviceSettingsPresenter(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // deviceInfo is read below without a null check, so this extra is required.
            deviceInfo = (Thermostat) extras.getSerializable("DeviceInfoObject");
        }

        bindDeviceName();

        binding.advancedSettingsLayout.setOnClickListener(this);
        binding.myKonoLayout.setOnClickListener(this);
        binding.advancedSettingsLayout.setSelected(false);
        binding.myKonoLayout.setSelected(false);
        isTablet = getResources().getBoolean(R.bool.isTablet);

        AppUtils.attachKeyboardDismiss(binding.getRoot(), this);
        // Arrays.asList gives a fixed-size list; the advanced settings are copied into a separate
        // list because it is edited next.
        settingNames = Arrays.asList(getResources().getStringArray(R.array.device_settings));
        Collections.addAll(advancedSettings, getResources().getStringArray(R.array.advanced_settings));

        // For this model, the entry at index 3 is removed when the stage 2 offset string is
        // present, and over cool is appended only when humidity, humidity mode, appliance and mode
        // all meet the conditions below.
        if (deviceInfo.getDeviceModel() == DeviceModel.GEOX.ordinal()) {
            if (advancedSettings.contains(getString(R.string.stage_2_offset))) {
                advancedSettings.remove(3);
            }

            if (deviceInfo.getIndoorHumidity() != 0 && deviceInfo.getHumidityMode() == HumidityMode.DEHUMIDIFICATION.ordinal() && deviceInfo.getDehumidificationAppliance() == FanMode.COOLING.ordinal()
                    && (deviceInfo.getMode() == 2 || deviceInfo.getMode() == 3)) {
                Collections.addAll(advancedSettings, new String[]{getResources().getString(R.string.over_cool)});
            }
        }

        // TapListener delivers item taps in both lists to onViewClick.
        binding.advancedSettingsList.addOnItemTouchListener(new TapListener(this, this));
        binding.myKonoList.addOnItemTouchListener(new TapListener(this, this));

        // Registered before the first list is built, so Thermostat posts are received from the
        // start.
        registerEventBus();
        setupToolbar();
        // Opens the device list at launch. This runs before the offline check, which then removes
        // the header listeners.
        binding.myKonoLayout.performClick();

        // An owner of a disconnected device gets the offline warning text; a non-owner gets the
        // overlay with its default text.
        if (!deviceInfo.isConnected() && session.isCurrentUserOwner(session)) {
            offline = true;
            showOfflineOverlay(true);
        } else if (session != null && !session.isCurrentUserOwner(session)) {
            offline = true;
            showOfflineOverlay(false);
        }
    }

    /**
     * Dims the advanced area and detaches both header listeners, so the lists stay as performClick
     * left them.
     */
    private void showOfflineOverlay(boolean showWarning) {
        binding.advancedSettingsContainer.setAlpha(0.6f);
        binding.overlayText.setAlpha(1f);
        binding.overlayText.setVisibility(View.VISIBLE);
        if (showWarning) {
            binding.overlayText.setText(getString(R.string.device_offline_overlay));
        }
        binding.advancedSettingsLayout.setOnClickListener(null);
        binding.myKonoLayout.setOnClickListener(null);
        AppUtils.hideKeyboard(this);
    }

    private void returnToSplash() {
        Intent splash = new Intent(this, SplashActivity.class);
        // Clearing the task removes this activity and the rest of the back stack before the splash
        // screen starts.
        splash.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(splash);
        finish();
    }

    private void registerEventBus() {
        // The check stops a second register call, which EventBus rejects for an already registered
        // subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * This activity also receives its own posts from updateDeviceInfo and showDeviceInfo; for
     * those the id matches and the same object is assigned again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnDeviceDetailChange(Thermostat changeStatus) {
        // Only a Thermostat event for the device shown here replaces deviceInfo.
        if (changeStatus.getId().equals(deviceInfo.getId())) {
            deviceInfo = changeStatus;
        }

    }

    private void setupToolbar() {
        // replace toolbar with our custom view
        setSupportActionBar(binding.toolbarBinding.toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        binding.toolbarBinding.toolbar.setTitle("");
        binding.toolbarBinding.toolbar.setSubtitle("");
        binding.toolbarBinding.homeScreenButton.setVisibility(View.GONE);
        // The account button now acts as back: its clicks reach onClick under accountSettingBtn.
        binding.toolbarBinding.accountSettingButton.setImageDrawable(getResources().getDrawable(R.drawable.back_arrow));
        binding.toolbarBinding.accountSettingButton.setOnClickListener(this);
    }


    /**
     * Maps model numbers to name strings. Models 0 and 1 share a name, models 3 and 4 depend on
     * whether the app name contains a marker string, and unknown values get the same string model
     * 3 gets without that marker.
     */
    private void bindDeviceName() {
        binding.myKonoImage.setImageResource(ThermostatIcons.getModeIcon(deviceInfo.getDeviceModel(), false));

        switch (deviceInfo.getDeviceModel()) {
            case 0:
            case 1:
                binding.deviceTypeName.setText(getResources().getString(R.string.mygeo));
                break;
            case 2:
                binding.deviceTypeName.setText(getResources().getString(R.string.mygeox));
                break;
            case 3:
                if (AppUtils.getAppName().contains("Greenlite"))
                    binding.deviceTypeName.setText(getResources().getString(R.string.myG2));
                else
                    binding.deviceTypeName.setText(getResources().getString(R.string.mykono));
                break;
            case 4:
                if (AppUtils.getAppName().contains("Greenlite"))
                    binding.deviceTypeName.setText(getResources().getString(R.string.myAIRZ));
                else
                    binding.deviceTypeName.setText(getResources().getString(R.string.mycs1));
                break;
            case 5:
                binding.deviceTypeName.setText(getResources().getString(R.string.myps2100));
                break;
            default:
                binding.deviceTypeName.setText(getResources().getString(R.string.mykono));
        }
    }

    @Override
    public void onClick(View v) {

        // Selection state from before the toggle below; it decides which list gets hidden.
        boolean isSelected = v.isSelected();

        int i = v.getId();
        if (i == R.id.lyt_advanced_settings) {
            v.setSelected(!v.isSelected());
            binding.myKonoLayout.setSelected(false);

            // Expanding rebuilds the advanced adapter and makes onViewClick index
            // advancedSettings.
            if (v.isSelected()) {
                showAdvancedSettings();
                if (isSelected) {
                    binding.advancedSettingsList.setVisibility(View.GONE);
                } else {
                    binding.myKonoList.setVisibility(View.GONE);
                }
                advancedMode = true;
                binding.advancedSettingsList.setVisibility(View.VISIBLE);
            } else {
                binding.advancedSettingsList.setVisibility(View.GONE);
            }

        } else if (i == R.id.lyt_my_kono) {
            // The icon swaps on each tap, whether the section is opening or closing.
            if (imageToggled) {
                binding.myKonoImage.setImageResource(ThermostatIcons.getModeIcon(deviceInfo.getDeviceModel(), false));
                imageToggled = false;
            } else {
                binding.myKonoImage.setImageResource(ThermostatIcons.getModeIcon(deviceInfo.getDeviceModel(), true));
                imageToggled = true;
            }
            binding.advancedSettingsLayout.setSelected(false);
            v.setSelected(!v.isSelected());
            if (v.isSelected()) {
                showSettingsList();
                binding.myKonoLayout.setClickable(true);
                if (isSelected) {
                    binding.myKonoList.setVisibility(View.GONE);
                } else {
                    binding.advancedSettingsList.setVisibility(View.GONE);
                }
                binding.myKonoList.setVisibility(View.VISIBLE);

                advancedMode = false;
            } else {
                binding.myKonoList.setVisibility(View.GONE);
            }

        } else if (i == R.id.accountSettingBtn) {
            onBackPressed();

        }
    }

    /**
     * Builds a new adapter each time, flagged as editing, over the model-adjusted advanced list.
     */
    private void showAdvancedSettings() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.advancedSettingsList.setLayoutManager(manager);
        adapter = new DeviceSettingsAdapter(this, advancedSettings);
        adapter.editing = true;
        binding.advancedSettingsList.setAdapter(adapter);
    }

    private void showSettingsList() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        binding.myKonoList.setLayoutManager(manager);

        // The adapter gets the owner flag only for an owner whose device is connected.
        boolean isDeviceOwner = false;
        if (deviceInfo.isConnected() && session.isCurrentUserOwner(session)) {
            isDeviceOwner = true;
        }
        adapter = new DeviceSettingsAdapter(this, settingNames, deviceInfo.getDisplayName(), deviceInfo.getId(), isDeviceOwner);
        adapter.editing = false;

        adapter.setListener(new DeviceSettingsAdapter.DeviceNameListener() {
            @Override
            public void onDeviceNameSubmit(String deviceName, boolean showWarning) {
                // A name equal to the current one, ignoring case, sends nothing. Otherwise the
                // thermostat is renamed in place and saved, and the reply arrives in
                // showDeviceInfo or showError, both of which dismiss the progress dialog.
                if (deviceName != null) {
                    if (deviceName.equalsIgnoreCase(deviceInfo.getDisplayName())) {
                        return;
                    }
                    // No progress dialog is shown when the adapter asks for a warning.
                    if (!showWarning) {
                        DialogUtils.getInstance().showProgressDialog(DeviceSettingsActivity.this);
                    }
                    deviceInfo.setName(deviceName);
                    presenter.saveSetting(deviceInfo.getId(), deviceInfo);
                }
            }
        });

        binding.myKonoList.setAdapter(adapter);
    }

    /**
     * The position indexes settingNames or advancedSettings, depending on advancedMode.
     */
    @Override
    public void onViewClick(View v, int position) {
        if (offline) {
            return;
        }
        // Checked before any popup is built, so no editor opens without a network connection.
        if (!AppUtils.isNetworkConnected(this)) {
            DialogUtils.getInstance().showAlert(this, getResources().getString(R.string.network_connection_issue));
            return;
        }

        if (!advancedMode) {
            // In the basic list, only the alerts entry does anything.
            if (settingNames.get(position).equalsIgnoreCase(getString(R.string.alerts))) {
                if (alertsAllowed) {
                    alertsAllowed = false;
                    openAlerts();
                }
            }

        } else {
            // Each check runs independently, so the last matching name decides the popup; home and
            // away opens a dialog fragment instead.
            String setting = advancedSettings.get(position);
            if (setting.equalsIgnoreCase(getString(R.string.thermostat_lock))) {
                activeDialog = new LockUnlockPopup(this, this, deviceInfo);
            }
            if (setting.equalsIgnoreCase(getString(R.string.fc)) || setting.equalsIgnoreCase(getString(R.string.compressor_bypass))) {
                activeDialog = new TemperatureFormatPopup(this, setting, advancedSettings, this, deviceInfo);
            }

            if (setting.equalsIgnoreCase(getString(R.string.calibration))) {
                activeDialog = new CalibrationPopup(this, this, deviceInfo);
            }
            if (setting.equalsIgnoreCase(getString(R.string.minimum_compressor_delay))) {
                activeDialog = new CompressorDelayPopup(this, setting, this, deviceInfo);
            }
            if (setting.equalsIgnoreCase(getString(R.string.temprature_swing))) {
                activeDialog = new TempSwingPopup(this, setting, this, deviceInfo);
            }
            if (setting.equalsIgnoreCase(getString(R.string.stage_2_offset))) {
                activeDialog = new StageOffsetPopup(this, setting, this, deviceInfo);
            }
            if (setting.equalsIgnoreCase(getString(R.string.clock_settings))) {
                activeDialog = new ClockSettingPopup(this, setting, this, deviceInfo);
            }
            if (setting.equalsIgnoreCase(getString(R.string.backlight_settings))) {
                activeDialog = new BacklightPopupView(this, setting, this, deviceInfo);
            }
            if (setting.equalsIgnoreCase(getString(R.string.over_cool))) {
                activeDialog = new OverCoolPopup(this, this, deviceInfo);
            }
            if (setting.equalsIgnoreCase(getString(R.string.home_and_away_temperatures))) {
                showHomeAwaySchedule();
            }
        }
        // Any popup chosen above is shown in a window kept in settingsPopup so it can be dismissed
        // later.
        if (activeDialog != null)
            settingsPopup = DialogUtils.getInstance().showPopup(this, activeDialog);

    }

    private void showHomeAwaySchedule() {
        final EditAutoTempDialog dialog = new EditAutoTempDialog();
        Bundle args = new Bundle();
        args.putSerializable("deviceInfoObj", deviceInfo);
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "setHomeAwayTemp");
        // The thermostat the dialog returns replaces deviceInfo and is posted on EventBus.
        dialog.setDialogCloseListener(updatedDevice -> {
            updateDeviceInfo(updatedDevice);
        });
    }

    private void updateDeviceInfo(Thermostat updatedDevice) {
        deviceInfo = updatedDevice;
        // Posting lets other subscribers, including this activity, pick up the new state.
        EventBus.getDefault().post(deviceInfo);
    }


    @Override
    public void onStart() {
        super.onStart();
        // The receiver only lives while the activity is visible; onStop unregisters it.
        IntentFilter intent = new IntentFilter("topic");
        LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, intent);

    }

    @Override
    public void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
    }


    @Override
    public void setPresenter(DeviceSettingsContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String message) {
        DialogUtils.getInstance().dismissProgressDialog();
        DialogUtils.getInstance().showAlert(this, message);
    }

    @Override
    public void onSelected(String operation, int scheduleID, String extra) {
        // Only the close operation is handled: it dismisses the window and drops the popup
        // reference so refreshes stop.
        if (operation.equals("close")) {
            if (settingsPopup != null) {
                settingsPopup.dismiss();
            }
            activeDialog = null;
        }
    }

    @Override
    public void showDevices(List<UserIdentity> aliases) {
        // Hands a new list to saveDeviceAlerts, then adds to that same list each alias whose user
        // id matches the current user, ignoring case, before opening alerts.
        List<UserIdentity> aliasListCopy = new ArrayList<>();
        PrefsManager.getInstance().saveDeviceAlerts(aliasListCopy, deviceInfo.getId());
        for (int i = 0; i < aliases.size(); i++) {
            if (aliases.get(i).getUserId().equalsIgnoreCase(PrefsManager.getInstance().getUserId())) {
                aliasListCopy.add(aliases.get(i));
            }
        }
        openAlerts();
    }

    @Override
    public void showDeviceInfo(Thermostat updatedDevice) {
        // Marks the thermostat to be returned as the result, ends the progress dialog, posts the
        // thermostat, and shows the saved name in the current adapter.
        deviceChanged = true;
        deviceInfo = updatedDevice;
        DialogUtils.getInstance().dismissProgressDialog();
        EventBus.getDefault().post(deviceInfo);
        adapter.setDeviceName(deviceInfo.getDisplayName());
    }

    private void openAlerts() {
        Intent alert = new Intent(this, ActivityAlert.class);
        alert.putExtra("DeviceInfoObject", deviceInfo);
        startActivity(alert);
        // Reset right after the activity starts, so the guard only covers this call.
        alertsAllowed = true;
    }

    @Override
    public void onBackPressed() {
        // Lets the adapter submit a pending name edit before the screen closes.
        if (adapter != null) {
            adapter.saveDeviceName();
        }
        // The result carries the thermostat only after a successful save; otherwise the caller
        // gets the default canceled result.
        if (deviceChanged) {
            Intent result = new Intent();
            result.putExtra("DeviceInfoObject", deviceInfo);
            setResult(RESULT_OK, result);
            deviceChanged = false;
        }
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerEventBus and uses the same guard.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
