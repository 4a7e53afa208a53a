/*
 * Lets the user edit a thermostat's away-heat and away-cool setpoints, using either a dial or a
 * classic picker depending on a stored view preference. The thermostat comes from the fragment
 * arguments under "deviceInfoObj". onCreateView reads it, then bindListeners, initState and
 * refreshView load the limits, the starting values and the radio selection. Dial and picker
 * callbacks are clamped to the limits of the selected mode and kept in awayHeatTemp or
 * awayCoolTemp. Saving converts both values to device units and passes the thermostat to the
 * presenter. Success marks the dialog saved, so dismissing it posts the result, while failure
 * forces the next save to resend.
 */
package com.privomex.xivley.ui.features.schedule.autoschedule;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.util2.TemperatureConverter;
import com.privomex.xivley.util2.ThermostatIcons;
import com.privomex.xivley.binding.DashboardThermostatBinding;
import com.privomex.xivley.callback.OnProgressListener;
import com.privomex.xivley.callback.ThermostatListener;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.RuntimeViewModel;
import com.privomex.xivley.ui.touch.DialTouchListener;
import com.privomex.xivley.ui.touch.TempTracker;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.utils.HandlerUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * The dialog is its own receiver for clicks, radio changes, dial progress, thermostat value
 * callbacks and presenter results, so every input path ends in a method of this class.
 */
public class EditAutoTempDialog extends DialogFragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, OnProgressListener, ThermostatListener, GeofenceContract.SaveView {

    /**
     * Notified from onDismiss, and only after a save has succeeded.
     */
    private DialogCloseListener dialogCloseListener;
    private DashboardThermostatBinding binding;
    private GeofenceContract.SavePresenter presenter;

    /**
     * Its away values are overwritten just before saving, and the object is replaced by the
     * presenter's result on success.
     */
    private Thermostat deviceInfo;

    private Context context;
    /**
     * Chooses dial or classic picker; the picker is only created when this is false, so picker
     * calls are guarded by it.
     */
    private boolean isDialEnabled;
    private Handler handler;
    private MediaPlayer player;
    private int tempUnit;
    /**
     * Limits are kept as strings in display units and parsed on every comparison; they follow the
     * currently selected mode.
     */
    private String lowLimit;
    private String highLimit;

    private RuntimeViewModel picker;
    /**
     * Set only in showDeviceInfo; gates the notifications in onDismiss.
     */
    private boolean scheduleSaved;
    /**
     * Once a save has failed, later saves resend even when the values match the thermostat.
     */
    private boolean saveFailed;
    /**
     * Edited away values in display units, rounded for the unit; they reach the thermostat only in
     * saveSetpoints.
     */
    private int awayHeatTemp;
    private int awayCoolTemp;
    private Location settings;
    private TempTracker tempHelper;

    @Override
    public void setPresenter(GeofenceContract.SavePresenter presenter) {
        this.presenter = presenter;
    }

    public interface DialogCloseListener {
        void handleDialogClose(Thermostat deviceInfo);
    }

    public void setDialogCloseListener(DialogCloseListener dialogCloseListener) {
        this.dialogCloseListener = dialogCloseListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        this.context = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // After a state restore the dialog is dismissed rather than rebuilt, but the rest of the
        // method still runs and returns a view.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_edit_auto_temperature, container, false);
        // Replaces any presenter given earlier through setPresenter.
        this.presenter = new DeviceGeofencePresenter(this);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (getArguments() != null) {
            deviceInfo = (Thermostat) getArguments().getSerializable("deviceInfoObj");
        }
        if (deviceInfo == null) {
            this.dismiss();
        }

        bindListeners();
        // initState must come before refreshView, which reads isDialEnabled, the limits and the
        // cached away temperatures that initState sets.
        initState();
        refreshView();

        return binding.getRoot();
    }

    private void initState() {
        isDialEnabled = PrefsManager.getInstance().isModernViewSelected();
        tempUnit = deviceInfo.getTempFormat();
        updateSetpointLimits(deviceInfo.getSystemMode());

        if (!isDialEnabled) {
            int initialTemp;
            ensureTempHelper();

            // Throughout this class mode 2 means cool; any other mode uses the heat values.
            if (deviceInfo.getSystemMode() == 2) {
                initialTemp = TemperatureConverter.roundForUnit(deviceInfo.getAwayCool(), Integer.valueOf(tempUnit));
            } else {
                initialTemp = TemperatureConverter.roundForUnit(deviceInfo.getAwayHeat(), Integer.valueOf(tempUnit));
            }

            // The picker starts at the rounded away value for the current mode, and
            // updateTempDisplay then flags it if that value sits on a limit.
            picker = new RuntimeViewModel(initialTemp, tempUnit, this);
            updateTempDisplay(initialTemp);

            binding.temperatureTracker.setViewModel(picker);
            binding.temperatureTracker.setListener(this);
        }

        settings = PrefsManager.getInstance().getOrganizationInfo();
        awayHeatTemp = TemperatureConverter.roundForUnit(deviceInfo.getAwayHeat(), Integer.valueOf(tempUnit));
        awayCoolTemp = TemperatureConverter.roundForUnit(deviceInfo.getAwayCool(), Integer.valueOf(tempUnit));
    }

    private void bindListeners() {
        binding.radioGroup.setOnCheckedChangeListener(this);
        binding.editTempImgView.setOnClickListener(this);
        binding.btnExitAutoTempChange.setOnClickListener(this);
        binding.btnMoreInfo.setOnClickListener(this);
    }

    /**
     * Mode 1 loads the heat limits and every other mode the cool limits, each rounded for the unit
     * and stored as a string.
     */
    private void updateSetpointLimits(int mode) {
        if (mode == 1) {
            lowLimit = String.valueOf(TemperatureConverter.roundForUnit(deviceInfo.getMinHeatLimit(), Integer.valueOf(tempUnit)));
            highLimit = String.valueOf(TemperatureConverter.roundForUnit(deviceInfo.getMaxHeatLimit(), Integer.valueOf(tempUnit)));
        } else {
            lowLimit = String.valueOf(TemperatureConverter.roundForUnit(deviceInfo.getMinCoolLimit(), Integer.valueOf(tempUnit)));
            highLimit = String.valueOf(TemperatureConverter.roundForUnit(deviceInfo.getMaxCoolLimit(), Integer.valueOf(tempUnit)));
        }
    }

    /**
     * Exactly one of the two radios ends up checked, with cool for mode 2.
     */
    private void updateModeRadios() {
        binding.awaycool.setChecked(deviceInfo.getSystemMode() == 2);
        binding.awayheat.setChecked(deviceInfo.getSystemMode() != 2);
    }

    /**
     * The radio is matched by its text against string resources, not by id. If the text matches
     * neither, the titles stay blank and both temperatures stay 0. For example, with awayHeatTemp
     * 62 and hold heat rounding to 68, heat mode shows 62° as the value being edited and 68° as
     * the opposing hold value.
     */
    private void onModeSelected(int checkedId) {
        RadioButton rb = binding.radioGroup.findViewById(checkedId);
        String holdTitle = "";
        int awayTemp = 0;
        int holdTemp = 0;

        if (rb.getText().equals(getResources().getText(R.string.away_heat))) {
            updateSetpointLimits(1);
            holdTitle = context.getString(R.string.hold_heat);
            awayTemp = awayHeatTemp;
            holdTemp = TemperatureConverter.roundForUnit(deviceInfo.getHoldHeat(), Integer.valueOf(tempUnit));
        } else if (rb.getText().equals(getResources().getText(R.string.away_cool))) {
            updateSetpointLimits(2);
            holdTitle = context.getString(R.string.hold_cool);
            awayTemp = awayCoolTemp;
            holdTemp = TemperatureConverter.roundForUnit(deviceInfo.getHoldCool(), Integer.valueOf(tempUnit));
        }

        // The dial and the classic layout have separate text views, so only the visible set is
        // written.
        if (isDialEnabled) {
            binding.txtopposingtype.setText(holdTitle);
            binding.txtselectedtype.setText(rb.getText());
            binding.txtEditTempSetValue.setText(String.format("%d%s", awayTemp, context.getString(R.string.deg_symbol)));
            binding.txtAwayTemp.setText(String.format("%d%s", holdTemp, context.getString(R.string.deg_symbol)));
        } else {
            binding.temperatureTracker.targetTempLabel.setText(holdTitle);
            binding.temperatureTracker.holdTempLabel.setText(rb.getText());
            picker.setTemperatureText(String.format("%d%s", awayTemp, context.getString(R.string.deg_symbol)));
            binding.temperatureTracker.targetTempValue.setText(String.format("%d%s", holdTemp, context.getString(R.string.deg_symbol)));
        }

        // Setting both target and current lets onCheckedChanged read back the away value of the
        // newly selected mode.
        ensureTempHelper();
        tempHelper.setTargetTemp(awayTemp);
        tempHelper.setCurrentTemp(awayTemp);
    }

    private void ensureTempHelper() {
        if (tempHelper == null) {
            tempHelper = TempTracker.getInstance();
        }
    }

    private void refreshView() {
        if (isDialEnabled) {
            binding.dialView.setEnabled(true);
            binding.pointerView.setEnabled(true);

            // The click player exists only in dial mode with sound on, which is why playClickSound
            // checks it for null.
            if (PrefsManager.getInstance().isAppSoundOn() && player == null) {
                player = MediaPlayer.create(getActivity(), R.raw.click);
            }

            handler = handler == null ? new Handler(Looper.getMainLooper()) : handler;
            // The touch listener receives this dialog both as progress listener and as thermostat
            // listener, so dial moves come back through onProgress and the temperature callbacks.
            binding.lytMenuLayout.setOnTouchListener(new DialTouchListener(getContext(), binding.dialView, this, this));
        }

        updateModeRadios();
        binding.radioGroup.check(binding.radioGroup.getCheckedRadioButtonId());
        // Called directly so that labels, limits and the tracker are filled for the initial mode.
        onModeSelected(binding.radioGroup.getCheckedRadioButtonId());

        binding.temperatureTracker.classicLayout.setVisibility(isDialEnabled ? View.GONE : View.VISIBLE);
        binding.llModernView.setVisibility(isDialEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.editTempImgView:
                saveSetpoints();
                break;
            case R.id.btnMoreInfo:
                showInfoDialog();
                break;
            case R.id.btnExitAutoTempChange:
                this.dismiss();
                break;
        }
    }

    /**
     * Sends only if a previous save failed or a cached away value differs from the thermostat's
     * rounded value; otherwise it just closes. For example, heat 62 against 62 and cool 78 against
     * 76 differ, so both values are sent. The progress dialog is closed in showDeviceInfo or
     * showError.
     */
    private void saveSetpoints() {
        if (saveFailed || awayHeatTemp != TemperatureConverter.roundForUnit(deviceInfo.getAwayHeat(), Integer.valueOf(tempUnit))
                || awayCoolTemp != TemperatureConverter.roundForUnit(deviceInfo.getAwayCool(), Integer.valueOf(tempUnit))) {
            DialogUtils.getInstance().showProgressDialog(context);
            deviceInfo.setAwayHeat(toDeviceTemp(awayHeatTemp));
            deviceInfo.setAwayCool(toDeviceTemp(awayCoolTemp));
            presenter.saveGeofence(deviceInfo.getId(), deviceInfo);
        } else {
            this.dismiss();
        }
    }

    private void showInfoDialog() {
        EditAutoTempInfoDialog infoDialog = new EditAutoTempInfoDialog();
        infoDialog.show(getActivity().getSupportFragmentManager(), "popup info");
    }

    /**
     * Converts a display-unit value back to the device representation, truncating the result to
     * int.
     */
    private int toDeviceTemp(int temp) {
        return (int) TemperatureConverter.toUnitValue(temp, Integer.valueOf(tempUnit));
    }

    /**
     * The range check is inclusive, so a value equal to a limit also takes the clamp path. With
     * limits 50 and 90, a value of 90 flags the maximum and pins the tracker at 90, and 45 flags
     * the minimum and pins it at 50. In-range values only clear the picker flags and leave the
     * tracker unchanged.
     */
    private void updateTempDisplay(int temp) {
        if (isOutOfRange(temp)) {
            // At or beyond a limit: flag the picker and pin the tracker to that limit
            if (!isDialEnabled && picker != null) {
                if (temp >= Integer.parseInt(highLimit)) {
                    picker.setAtMaximum(true);
                    picker.setAtMinimum(false);
                } else if (temp <= Integer.parseInt(lowLimit)) {
                    picker.setAtMaximum(false);
                    picker.setAtMinimum(true);
                }
            }
            // A value out of range that is not at or above the high limit must be at or below the
            // low one, so one comparison picks the limit.
            temp = temp >= Integer.parseInt(highLimit) ? Integer.parseInt(highLimit) : Integer.parseInt(lowLimit);
            if (tempHelper == null) {
                ensureTempHelper();
            }
            tempHelper.setTargetTemp(temp);
            tempHelper.setCurrentTemp(temp);
        } else {
            if (!isDialEnabled) {
                picker.setAtMinimum(false);
                picker.setAtMaximum(false);
            }
        }
    }

    /**
     * Stores the value into the away field for whichever radio is checked and logs an analytics
     * event; nothing is sent to the device here.
     */
    private void recordTempChange(int temp) {
        RadioButton rb = binding.radioGroup.findViewById(binding.radioGroup.getCheckedRadioButtonId());
        Map<String, String> props = new HashMap<>();

        if (rb.getText().equals(getResources().getText(R.string.away_heat))) {
            awayHeatTemp = temp;
            props.put("awayHeatTemp", String.valueOf(temp));
            Analytics.trackEvent("autoAwayHeatTemperature", props);
        } else if (rb.getText().equals(getResources().getText(R.string.away_cool))) {
            awayCoolTemp = temp;
            props.put("awayCoolTemp", String.valueOf(temp));
            Analytics.trackEvent("autoAwayCoolTemperature", props);
        }
    }

    /**
     * Clamps the value before recording it: with limits 50 and 90, an input of 95 records 90 and
     * marks the picker at maximum.
     */
    private void handleTempInput(int temp) {
        if (isOutOfRange(temp)) {
            updateTempDisplay(temp);
            temp = temp >= Integer.parseInt(highLimit) ? Integer.parseInt(highLimit) : Integer.parseInt(lowLimit);
        } else {
            if (!isDialEnabled) {
                picker.setAtMinimum(false);
                picker.setAtMaximum(false);
            }
        }
        recordTempChange(temp);
    }

    @Override
    public void onProgress(int percent) {
        binding.pointerView.setImageDrawable(ThermostatIcons.getDialDrawable(getActivity(), percent));
    }

    /**
     * Passes the value on without the unit parsing that onTemperatureChanged and onFanSpeedChanged
     * apply.
     */
    @Override
    public void onHumidityChanged(int hum) {
        handleTempInput(hum);
    }

    /**
     * Previews the min value and redraws the pointer using max as the percent.
     */
    @Override
    public void onRangeChanged(int min, int max) {
        previewTemp(min);
        onProgress(max);
    }

    @Override
    public void onTemperatureChanged(int temp) {
        handleTempInput(TemperatureConverter.parseTemperatureString(String.valueOf(temp), Integer.valueOf(tempUnit)));
    }

    @Override
    public void onFanSpeedChanged(int f) {
        handleTempInput(TemperatureConverter.parseTemperatureString(String.valueOf(f), Integer.valueOf(tempUnit)));
    }

    /**
     * Any setpoint change goes straight to the save path.
     */
    @Override
    public void onSetPointChanged(int point) {
        saveSetpoints();
    }

    @Override
    public void onModeChanged(int v) {
        previewTemp(v);
    }

    /**
     * tempHelper is already set by the time this runs, because refreshView calls onModeSelected.
     * The tracker target moves only when the value is clamped. A click sounds only when the value
     * differs from the label shown, and the label is then updated on the UI thread.
     */
    private void previewTemp(int v) {
        int temp = TemperatureConverter.parseTemperatureString(String.valueOf(v), Integer.valueOf(tempUnit));

        if (isOutOfRange(temp)) {
            temp = temp >= Integer.parseInt(highLimit) ? Integer.parseInt(highLimit) : Integer.parseInt(lowLimit);
            tempHelper.setTargetTemp(temp);
        }

        // The label must hold an integer followed by "°" for this parse to succeed.
        if (temp != Integer.parseInt(binding.txtEditTempSetValue.getText().toString().replace("°", ""))) {
            playClickSound();
        }

        // Copied into a final local so the lambda can capture it.
        final int tempF = temp;
        HandlerUtils.runOnUiThread(() -> showTempLabel(tempF));
    }

    private void showTempLabel(final int temp) {
        binding.txtEditTempSetValue.setText(temp + "°");
    }

    private boolean isOutOfRange(int temp) {
        return temp >= Integer.parseInt(highLimit) || temp <= Integer.parseInt(lowLimit);
    }

    /**
     * If the click is still playing, the player is stopped, released and recreated so the sound
     * restarts. Exceptions are only printed, so a sound failure does not interrupt dial handling.
     */
    private void playClickSound() {
        if (player != null) {
            try {
                if (player.isPlaying()) {
                    player.stop();
                    player.release();
                    player = MediaPlayer.create(getActivity(), R.raw.click);
                }
                player.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * onModeSelected resets the tracker to the new mode's away value, and updateTempDisplay then
     * applies that mode's limits to it.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        onModeSelected(checkedId);
        updateTempDisplay(tempHelper.getCurrentTemp());
        switch (checkedId) {
            case R.id.awaycool:
                binding.awaycool.setChecked(true);
                break;
            case R.id.awayheat:
                binding.awayheat.setChecked(true);
                break;
        }
    }

    /**
     * On a successful save the returned thermostat becomes the one reported, and dismiss then
     * triggers the notifications in onDismiss.
     */
    @Override
    public void showDeviceInfo(Thermostat deviceInfo) {
        this.deviceInfo = deviceInfo;
        DialogUtils.getInstance().dismissProgressDialog();
        scheduleSaved = true;
        this.dismiss();
    }

    /**
     * Cancelling, or closing without changes, notifies nobody; only a successful save with a
     * listener set posts the thermostat to EventBus and calls the listener.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dialogCloseListener != null && scheduleSaved) {
            EventBus.getDefault().post(this.deviceInfo);
            dialogCloseListener.handleDialogClose(this.deviceInfo);
        }
    }

    /**
     * saveFailed is set before the context check, so the next save resends even if this dialog has
     * detached; an empty message shows no alert.
     */
    @Override
    public void showError(String message) {
        saveFailed = true;
        DialogUtils.getInstance().dismissProgressDialog();
        if (context == null) {
            return;
        }
        if (!message.isEmpty()) {
            DialogUtils.getInstance().showAlert(context, message);
        }
    }

    @Override
    public void onRefresh() {
    }
}
