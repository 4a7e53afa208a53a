package com.privomex.xivley.ui.features.dashboard.viewmodel;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.privomex.xivley.app.model.WeatherReport;
import com.privomex.xivley.app.model.base.SuccessResult;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.binding.ThermostatDashboardBinding;
import com.privomex.xivley.callback.ThermostatListener;
import com.privomex.xivley.model.HoldType;
import com.privomex.xivley.services.SignalRConnectionManager;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.DeviceDashboardContract;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.DeviceDashboardPresenter;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.DeviceInfoListener;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.FirmwareUpdatePopupFragment;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.ModeControlDialog;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.RuntimeViewModel;
import com.privomex.xivley.ui.touch.TempTracker;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util.SignalRModel;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.DateUtils;
import com.privomex.xivley.util2.TemperatureConverter;
import com.privomex.xivley.widget.AppWidgetProvider;
import com.luxproducts.homecomfort.thermostat.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The classic (non-dial) dashboard of one thermostat, shown by DeviceDashBoardActivity when the
 * modern view is not selected. It talks to the cloud through the same DeviceDashboardPresenter as
 * the modern dashboard: device status and weather, a hold at the set-point chosen with the classic
 * +/- tracker, mode/fan/humidity through ModeControlDialog, and SignalR pushes for the device.
 * <p>
 * The tracker (TempTracker and RuntimeViewModel) counts in whole degrees Fahrenheit, the unit the
 * cloud stores; RuntimeViewModel shows each value in the device's unit.
 */
public class ClassicDashboardFragment extends Fragment implements DeviceDashboardContract.View,
        ThermostatListener, View.OnClickListener {

    private ThermostatDashboardBinding binding;
    private DeviceDashboardContract.Presenter presenter;
    private DeviceInfoListener deviceInfoListener;
    private Context context;
    private Thermostat deviceInfo;
    private Location homeInfo;
    private WeatherReport weatherInfo;
    private RuntimeViewModel tracker;
    private AlertDialog alertDialog;
    private boolean fromProvisioning;
    private boolean fromSplash;
    // One-shot: the next device reload reports a connection that stayed offline.
    private boolean reportConnection;

    /**
     * Same argument keys as DeviceDashboardFragment.newInstance.
     */
    public static ClassicDashboardFragment newInstance(Thermostat data, boolean fromProvisioning, boolean fromSplash) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("deviceInfo", data);
        // The booleans are stored as Serializable but read back with getBoolean under the same
        // keys; the value stays a Boolean, so both calls agree.
        bundle.putSerializable("isFromProvisioning", fromProvisioning);
        bundle.putSerializable("isFromSplash", fromSplash);

        ClassicDashboardFragment fragment = new ClassicDashboardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void setPresenter(DeviceDashboardContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for dialogs and broadcasts. It is null after onDetach, and several callbacks check
        // for that.
        this.context = context;
        // The host activity shows the device's bottom buttons and must hear of every change.
        deviceInfoListener = (DeviceInfoListener) context;
    }

    @Override
    public void onDetach() {
        context = null;
        deviceInfoListener = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_classic_dashboard, container, false);
        // A new presenter is made on each view creation and replaces any set through setPresenter.
        presenter = new DeviceDashboardPresenter(this);

        if (getArguments() != null) {
            deviceInfo = (Thermostat) getArguments().getSerializable("deviceInfo");
            fromProvisioning = getArguments().getBoolean("isFromProvisioning", false);
            fromSplash = getArguments().getBoolean("isFromSplash", false);
        }
        binding.menuButton.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tracker's LiveData (text and limit flags) is observed for the view's lifetime.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        homeInfo = PrefsManager.getInstance().getOrganizationInfo();
        // As on the modern dashboard: a restored screen, or one opened from the splash screen,
        // loads fresh device data while the passed device is drawn in the meantime.
        if (savedInstanceState != null || fromSplash) {
            DialogUtils.getInstance().showProgressDialog(context);
            presenter.fetchDeviceInfo(deviceInfo.getId());
        }
        if (deviceInfo != null) {
            // Saved first, so the stored copy matches what is drawn.
            PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
            showDevice(deviceInfo);
            // The firmware popup wins over the pairing alert; at most one of them shows.
            if (deviceInfo.isIsotaRequired()) {
                showFirmwareUpdatePopup();
            } else if (fromProvisioning && !deviceInfo.isOnline()) {
                DialogUtils.getInstance().showAlert(context, getString(R.string.device_pairing_alert_msg));
            }
        }
        // Guarded because the view can be created again while the fragment is still registered; it
        // unregisters only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        subscribeDevices();
        presenter.fetchWeather(homeInfo.getId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the device from the cloud (the toolbar's refresh button). With reportConnection
     * true, a device that was offline and still is afterwards gets the connection message.
     */
    public void refreshDeviceData(boolean reportConnection) {
        // The flag is set even when no reload starts, so it waits for the next one.
        this.reportConnection = reportConnection;
        if (context != null && deviceInfo != null && deviceInfo.getId() != null && presenter != null) {
            DialogUtils.getInstance().showProgressDialog(context);
            presenter.fetchDeviceInfo(deviceInfo.getId());
        }
    }

    private void subscribeDevices() {
        ArrayList<String> deviceIds = new ArrayList<>();
        // Every device of the home when the list is known, otherwise just this device; with
        // neither, an empty list is started.
        List<Thermostat> devices = homeInfo.getDevices();
        if (devices != null) {
            for (Thermostat device : devices) deviceIds.add(device.getId());
        } else if (deviceInfo != null) {
            deviceIds.add(deviceInfo.getId());
        }
        // Started again each time the view is created.
        SignalRConnectionManager.getInstance().start(deviceIds);
    }

    private void showFirmwareUpdatePopup() {
        new FirmwareUpdatePopupFragment().show(requireActivity().getSupportFragmentManager(), "show firmwareUpdatePopup");
    }

    // Draws the device: name, room temperature, schedule state, offline notice, set-point, modes.
    private void showDevice(Thermostat device) {
        // This becomes the current device, so later pushes and commands change this object.
        deviceInfo = device;
        int unit = device.getTempFormat();
        binding.deviceNameText.setText(device.getName());
        binding.currentTempText.setText(TemperatureConverter.roundForUnit(device.getCurrentTemp(), unit) + getString(R.string.deg_symbol));
        binding.scheduleText.setText(getString(scheduleStatus(device)));
        binding.offlineText.setVisibility(device.isOnline() ? View.GONE : View.VISIBLE);
        binding.modeText.setText(String.format("%s · %s", getString(systemModeLabel(device)), fanLabel(device)));
        bindTracker(device);
        // The set-point can change only while the device is online and not switched off.
        boolean enabled = device.isOnline() && !(device.getSystemMode() == 0 && !device.isAutoChange());
        // Example: system mode 0 with auto-change on keeps the buttons enabled; mode 0 with
        // auto-change off disables all three.
        binding.temperatureTracker.holdTempButton.setEnabled(enabled);
        binding.temperatureTracker.incrTempArrow.setEnabled(enabled);
        binding.temperatureTracker.decrTempButton.setEnabled(enabled);
        // The mode menu needs only the device to be online. It stays usable when the system mode
        // is off, so it can be switched back on.
        binding.menuButton.setEnabled(device.isOnline());
        // The weather is redrawn because its unit follows the device's temperature format.
        if (weatherInfo != null) bindWeather(weatherInfo);
    }

    // Same rule as the modern dashboard: priority 0 is the schedule (on, or paused unless run
    // mode 1); any other priority is a hold, the schedule is off.
    private int scheduleStatus(Thermostat device) {
        // Run mode 0 counts as 2, so only run mode 1 shows the schedule as on. Example: priority 0
        // with run mode 0 shows the schedule as paused.
        int modeId = device.getRunMode() == 0 ? 2 : device.getRunMode();
        if (device.getPriorityMode() == 0)
            return modeId == 1 ? R.string.schedule_is_on : R.string.schedule_pause;
        return R.string.schedule_off;
    }

    private int systemModeLabel(Thermostat device) {
        // Auto-change wins over the system mode. Emergency heat shows only within heat (1).
        if (device.isAutoChange()) return R.string.auto;
        switch (device.getSystemMode()) {
            case 1:
                return device.isEmergencyHeat() ? R.string.emer_heat : R.string.heat;
            case 2:
                return R.string.cool;
            default:
                return R.string.off;
        }
    }

    // Fan cycle 18 is IAQ whatever the fan mode; fan mode 0 is Auto, any other value On.
    private String fanLabel(Thermostat device) {
        if (device.getFanCycle() == 18) return "Fan - IAQ";
        return device.getFanMode() == 0 ? "Fan - Auto" : "Fan - On";
    }

    private void bindTracker(Thermostat device) {
        int unit = device.getTempFormat();
        int setPoint = device.getScheduledTemp();
        // Target and current start at the same rounded value, so no step is pending.
        int setPointF = (int) Math.round(TemperatureConverter.toUnitValue(setPoint, unit));
        TempTracker tempTracker = TempTracker.getInstance();
        tempTracker.setTargetTemp(setPointF);
        tempTracker.setCurrentTemp(setPointF);
        // A new view model is made on each redraw, and the layout is bound to it.
        tracker = new RuntimeViewModel(setPoint, unit, this);
        binding.temperatureTracker.setViewModel(tracker);
        // The limits are checked at once, so a set-point outside them is pulled back before any
        // step.
        applyLimits(setPointF);
    }

    /**
     * Keeps the tracker within the device's limits (getScheduledCoolTemp is the lower and
     * getScheduledHeatTemp the upper one, both in the device's unit): a step past a limit is put
     * back on it, and the limit flags stop the next step in that direction.
     */
    private void applyLimits(int tempF) {
        int unit = deviceInfo.getTempFormat();
        // Compared in the device's unit, because the limits are kept in that unit.
        int shown = TemperatureConverter.roundForUnit(tempF, unit);
        int max = deviceInfo.getScheduledHeatTemp();
        int min = deviceInfo.getScheduledCoolTemp();
        if (shown > max || shown < min) {
            // Example: with max 30, a shown value of 31 becomes 30 and is converted back for the
            // tracker.
            shown = shown > max ? max : min;
            TempTracker.getInstance().setCurrentTemp((int) Math.round(TemperatureConverter.toUnitValue(shown, unit)));
        }
        // The >= and <= mean a value exactly on a limit also blocks the next step that way.
        tracker.setAtMaximum(shown >= max);
        tracker.setAtMinimum(shown <= min);
    }

    // Tracker step up
    @Override
    public void onTemperatureChanged(int temp) {
        applyLimits(temp);
    }

    // Tracker step down
    @Override
    public void onFanSpeedChanged(int temp) {
        applyLimits(temp);
    }

    /**
     * The tracker's set button: a permanent hold at the chosen temperature, written the way the
     * modern dashboard writes one (run mode 2, hold type HOLD, the hold set-point of the active
     * mode, both in auto).
     */
    @Override
    public void onSetPointChanged(int tempF) {
        double value = tempF;
        // In auto, both hold set-points take the value. Otherwise only the active mode's does:
        // cool for system mode 2, heat for any other mode, off included.
        if (deviceInfo.isAutoChange()) {
            deviceInfo.setHoldCool(value);
            deviceInfo.setHoldHeat(value);
        } else if (deviceInfo.getSystemMode() == 2) {
            deviceInfo.setHoldCool(value);
        } else {
            deviceInfo.setHoldHeat(value);
        }
        deviceInfo.setRunMode(2);
        deviceInfo.setPriorityMode(HoldType.HOLD.ordinal());
        deviceInfo.setDesiredTemp(value);
        // The progress dialog is closed by whichever callback ends the request: onDeviceSelected,
        // showError or onNetworkReconnected.
        DialogUtils.getInstance().showProgressDialog(context);
        presenter.sendDeviceCommand(deviceInfo.getId(), deviceInfo);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnClassicMenu) {
            // The menu does nothing until a device is known.
            if (deviceInfo == null) return;
            // The dialog is placed from the menu button's x and y within its parent.
            ModeControlDialog modeControl = ModeControlDialog.newInstance(new float[]{binding.menuButton.getX(), binding.menuButton.getY()}, deviceInfo);
            modeControl.show(requireActivity().getSupportFragmentManager(), "Mode Control");
            // The dialog changes and sends this same device; its result is drawn here at once.
            modeControl.setDialogCloseListener((mode, value) ->
                    onDevicePropertyChange(new SignalRModel(deviceInfo.getId(), mode, value)));
        }
    }

    private void bindWeather(WeatherReport weather) {
        String degree = getString(R.string.deg_symbol);
        // Without a device, unit 1 (Fahrenheit) is assumed; 0 shows Celsius.
        int unit = deviceInfo != null ? deviceInfo.getTempFormat() : 1;
        // The outdoor Celsius value is converted from Fahrenheit, while the forecast uses the
        // report's own Celsius fields.
        String outdoor = unit == 0 ? TemperatureConverter.toCelsius(weather.getTemperatureF()) + degree : weather.getTemperatureF() + degree;
        String highLow = unit == 0 ?
                "High " + weather.getForecastHighC() + degree + " Low " + weather.getForecastLowC() + degree :
                "High " + weather.getForecastHighF() + degree + " Low " + weather.getForecastLowF() + degree;
        // Night text from 18:00 up to 06:00 in the home's time zone, as on the modern dashboard.
        double hour = Double.parseDouble(DateUtils.currentHourMinuteIn(DateUtils.timezoneIdForIndex(homeInfo.getTimeZone())));
        // Both bounds are inclusive, so an hour of exactly 6 or 18 gives the night text.
        String description = (hour >= 18 || hour <= 6) ? weather.getIconTextNight() : weather.getIconTextDay();
        binding.weatherText.setText(String.format("%s · %s · %s", outdoor, highLow, description));
    }

    // Device reply to a command (hold)
    @Override
    public void onDeviceSelected(Thermostat device) {
        applyDevice(device);
    }

    // Device reloaded (start from splash, restore, refresh)
    @Override
    public void onDeviceUpdated(Thermostat device) {
        // Read before applyDevice replaces deviceInfo, so it holds the state before the reload.
        boolean wasOnline = deviceInfo != null && deviceInfo.isOnline();
        applyDevice(device);
        if (reportConnection) {
            // The flag is used once: the first reload after it was set clears it, whatever the
            // result.
            reportConnection = false;
            // Only a device offline both before and after gets the message. Example: online before
            // and offline now shows nothing.
            if (device != null && !device.isOnline() && !wasOnline && context != null && isAdded())
                showMessage(getString(R.string.connection_not_successful));
        }
    }

    private void applyDevice(Thermostat device) {
        // Closed first, so a null device or a missing view still ends the progress dialog.
        DialogUtils.getInstance().dismissProgressDialog();
        if (device == null || binding == null) return;
        PrefsManager.getInstance().saveDeviceInfo(device);
        showDevice(device);
        if (deviceInfoListener != null) deviceInfoListener.onDeviceInfoChanged(device);
    }

    @Override
    public void onWeatherLoaded(WeatherReport weather) {
        // A null report keeps the weather shown last.
        if (weather == null || binding == null) return;
        // Kept so showDevice can redraw it when the device's unit changes.
        weatherInfo = weather;
        bindWeather(weather);
    }

    @Override
    public void onLocationSelected(Location location) {
        // Only the home is stored; nothing is redrawn.
        DialogUtils.getInstance().dismissProgressDialog();
        homeInfo = location;
    }

    @Override
    public void onLocationUpdated(Location location2) {
        homeInfo = location2;
    }

    // Opt-out result; the classic view sends none, the progress dialog is closed.
    @Override
    public void onHoldStatus(SuccessResult queryResult) {
        DialogUtils.getInstance().dismissProgressDialog();
    }

    @Override
    public void onNetworkReconnected() {
        DialogUtils.getInstance().dismissProgressDialog();
        if (context == null) return;
        AppUtils.showTryAgainError(requireActivity());
        // A reconnect drops any pending connection report, and the last saved device is drawn
        // again.
        reportConnection = false;
        Thermostat stored = PrefsManager.getInstance().getDeviceInfo();
        if (stored != null) showDevice(stored);
    }

    @Override
    public void showError(String error) {
        DialogUtils.getInstance().dismissProgressDialog();
        if (context == null) return;
        // An empty error only closes the dialog, without an alert.
        if (!error.isEmpty())
            DialogUtils.getInstance().showAlert(context, error);
    }

    // A device sent back by ModeControlDialog (or another screen) after a write
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeviceChanged(Thermostat device) {
        // Only the shown device is taken; events for other devices are ignored.
        if (device == null || deviceInfo == null || !deviceInfo.getId().equals(device.getId())) return;
        applyDevice(device);
    }

    /**
     * One SignalR push (or a mode dialog result) for the shown device: the properties this screen
     * draws are applied and the screen redrawn. Every push is passed on to the home-screen widget.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDevicePropertyChange(SignalRModel data) {
        // The widget gets every push before any filtering, including pushes for other devices and
        // unknown keys.
        broadcastPropertyChange(data);
        String key = data.getPropertyName();
        String value = data.getPropertyValue();
        // A push for another device, or one without a key or value, stops here after the
        // broadcast.
        if (key == null || value == null || deviceInfo == null || !deviceInfo.getId().equals(data.getDeviceId()))
            return;
        switch (key) {
            case "currenttemp":
                deviceInfo.setCurrentTemp(Double.parseDouble(value));
                break;
            case "desiredtemp":
                deviceInfo.setDesiredTemp(Double.parseDouble(value));
                break;
            case "systemmode":
                deviceInfo.setSystemMode(Integer.parseInt(value));
                break;
            case "autochange":
                // "1" or "true" in any case means on; anything else means off.
                deviceInfo.setAutoChange(value.equalsIgnoreCase("1") || value.equalsIgnoreCase("true"));
                break;
            case "runmode":
                deviceInfo.setRunMode(Integer.parseInt(value));
                break;
            case "prioritymode":
                deviceInfo.setPriorityMode(Integer.parseInt(value));
                break;
            case "isonline":
                // Only "true" in any case means online; "1" counts as offline here.
                deviceInfo.setOnline(Boolean.parseBoolean(value));
                break;
            case "tempformat":
                deviceInfo.setTempFormat(Integer.parseInt(value));
                break;
            case "holdheat":
                deviceInfo.setHoldHeat(Double.parseDouble(value));
                break;
            case "holdcool":
                deviceInfo.setHoldCool(Double.parseDouble(value));
                break;
            case "overrideheat":
                deviceInfo.setOverrideHeat(Double.parseDouble(value));
                break;
            case "overridecool":
                deviceInfo.setOverrideCool(Double.parseDouble(value));
                break;
            case "awayheat":
                deviceInfo.setAwayHeat(Double.parseDouble(value));
                break;
            case "awaycool":
                deviceInfo.setAwayCool(Double.parseDouble(value));
                break;
            case "fanmode":
                deviceInfo.setFanMode(Integer.parseInt(value));
                break;
            case "fancycle":
                deviceInfo.setFanCycle(Integer.parseInt(value));
                break;
            // Keys this screen does not draw change nothing and are not saved.
            default:
                return;
        }
        // Saved before drawing, so the stored copy matches the screen.
        PrefsManager.getInstance().saveDeviceInfo(deviceInfo);
        if (binding != null) showDevice(deviceInfo);
        if (deviceInfoListener != null) deviceInfoListener.onDeviceInfoChanged(deviceInfo);
    }

    private void broadcastPropertyChange(SignalRModel data) {
        // No broadcast once detached, because onDetach clears context.
        if (context == null) return;
        Intent widgetIntent = new Intent(context, AppWidgetProvider.class);
        widgetIntent.setAction("WidgetDevicePropertyChangeAction");
        widgetIntent.putExtra("SignalRModel", data);
        context.sendBroadcast(widgetIntent);
    }

    private void showMessage(String msg) {
        // One message at a time: a new one is dropped while another is still showing.
        if (alertDialog != null && alertDialog.isShowing()) return;
        alertDialog = new AlertDialog.Builder(requireActivity())
                .setMessage(msg).setPositiveButton(android.R.string.ok, null).create();
        alertDialog.show();
    }
}
