/*
 * Shows and edits the settings of one thermostat, chosen by the "uuid" intent extra. onCreate
 * binds the layout rows and gives each tappable row, and each dialog button, its own small static
 * listener class. refreshView then looks up the thermostat and its location in session and sets
 * every row's visibility, enabled state and text from them, finishing the activity when a lookup
 * fails. Row taps either start another activity or open a numbered dialog built in onCreateDialog.
 * Dialog buttons call the apply methods, which change the local Thermostat, send the change
 * through the application object and usually redraw.
 */
package net.lanlatra.android.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.Arrays;
import java.util.List;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.MercuryApplication;
import net.lanlatra.android.TemperatureFormatter;
import net.lanlatra.android.model.BatteryProfile;
import net.lanlatra.android.model.FeatureType;
import net.lanlatra.android.model.HoldMode;
import net.lanlatra.android.model.HumidityMode;
import net.lanlatra.android.model.Location;
import net.lanlatra.android.model.LuxControlLock;
import net.lanlatra.android.model.PowerSource;
import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.model.ThermostatMode;
import net.lanlatra.android.view.schedule.ScheduleIntroView;

/**
 * The nested listener classes hold a reference to this activity and use it to read thermostat,
 * uuid, humidityModeArrow and setpointPicker and to call the private apply methods, so these
 * fields are shared state between the activity and its listeners.
 */
public class SettingsView extends PollingActivity {
    /**
     * Log tag used when refreshView finishes the activity because a lookup failed.
     */
    static final String TAG = SettingsView.class.getSimpleName();

    private RelativeLayout awayHeatingRow;
    private RelativeLayout awayCoolingRow;
    private RelativeLayout repeatScheduleRow;
    private RelativeLayout smartShiftRow;
    RadioGroup smartShiftRadio;
    private RadioButton onRadio;
    private RadioButton offRadio;
    /**
     * Looked up only in refreshView's humidification, dehumidification and auto branches, so it
     * stays null until such a thermostat has been shown; HumidityModeClickListener checks for null
     * before it reads the visibility.
     */
    private ImageView humidityModeArrow;

    private RelativeLayout renameRow;
    private RelativeLayout configurationRow;
    private RelativeLayout batteryProfileRow;
    private RelativeLayout controlLockRow;
    private RelativeLayout humidityModeRow;
    private RelativeLayout humiditySetpointRow;

    private RelativeLayout updateFirmwareRow;
    private RelativeLayout modelRow;
    private RelativeLayout ipRow;
    private RelativeLayout firmwareVersionRow;
    private RelativeLayout apiVersionRow;
    private RelativeLayout lastPostRow;

    /**
     * Reassigned from session on every refreshView; the apply methods and listeners change this
     * instance directly.
     */
    Thermostat thermostat;
    /**
     * Read from the intent extras in onCreate and null when there are none, in which case
     * refreshView finishes the activity at once.
     */
    String uuid;
    private Location location;

    /**
     * Holds only the humidity setpoint dialog that onCreateDialog builds and shows itself for id
     * 872, so that onDestroy can dismiss it.
     */
    private AlertDialog activeDialog;

    private TextView awayHeatingLabel;
    private TextView awayCoolingLabel;
    private TextView awayHeatingTemp;
    private TextView awayCoolingTemp;
    private TextView thermostatName;
    private TextView currentConfiguration;
    private TextView currentBatteryProfile;
    private TextView currentControlLock;
    private TextView currentHumidityMode;
    private TextView currentHumiditySetpoint;

    private TextView modelValue;
    private TextView ipAddressValue;
    private TextView deviceIdValue;
    private TextView apiVersionValue;
    private TextView firmwareVersionValue;
    private TextView lastPostValue;

    /**
     * Replaced each time dialog 872 is built; HumiditySetpointDialogPositiveListener reads its
     * current index when the positive button is pressed.
     */
    NumberPicker setpointPicker;

    /**
     * The same object as the inherited app field; the apply methods send their changes through it,
     * while SmartShiftCheckedListener calls app directly.
     */
    private MercuryApplication thermostatUpdater;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before setContentView when there is no session, leaving every view field
        // unbound.
        if (session == null) {
            return;
        }

        setContentView(R.layout.settings_view);
        thermostatUpdater = app;

        // Without extras, uuid stays null and the first refreshView finishes the activity.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            uuid = extras.getString("uuid");
        }

        awayHeatingLabel = (TextView) findViewById(R.id.away_heating_label);
        awayHeatingLabel.setText("Away Heat");
        awayHeatingRow = (RelativeLayout) findViewById(R.id.away_heating);
        awayHeatingRow.setOnClickListener(new AwayHeatingClickListener(this));

        awayCoolingLabel = (TextView) findViewById(R.id.away_cooling_label);
        awayCoolingLabel.setText("Away Cool");
        awayCoolingRow = (RelativeLayout) findViewById(R.id.away_cooling);
        awayCoolingRow.setOnClickListener(new AwayCoolingClickListener(this));

        repeatScheduleRow = (RelativeLayout) findViewById(R.id.repeat_schedule_setup);
        repeatScheduleRow.setOnClickListener(new RepeatScheduleClickListener(this));

        smartShiftRow = (RelativeLayout) findViewById(R.id.smart_shift);
        smartShiftRadio = (RadioGroup) findViewById(R.id.smart_shift_radio);
        onRadio = (RadioButton) findViewById(R.id.on_radio);
        // Kept so refreshView can enable or disable both buttons together with the smart shift
        // row.
        offRadio = (RadioButton) findViewById(R.id.off_radio);

        renameRow = (RelativeLayout) findViewById(R.id.rename);
        // The rename flag is applied only once here, whereas refreshView reapplies the
        // configuration flag on every refresh.
        renameRow.setVisibility(FeatureFlags.renameEnabled ? View.VISIBLE : View.GONE);
        renameRow.setOnClickListener(new RenameClickListener(this));
        configurationRow = (RelativeLayout) findViewById(R.id.configuration);
        configurationRow.setOnClickListener(new ConfigurationClickListener(this));
        batteryProfileRow = (RelativeLayout) findViewById(R.id.battery_profile);
        batteryProfileRow
                .setOnClickListener(new BatteryProfileClickListener(this));
        controlLockRow = (RelativeLayout) findViewById(R.id.control_lock);
        controlLockRow.setOnClickListener(new ControlLockClickListener(this));
        humidityModeRow = (RelativeLayout) findViewById(R.id.humidity_mode);
        humidityModeRow
                .setOnClickListener(new HumidityModeClickListener(this));

        humiditySetpointRow = (RelativeLayout) findViewById(R.id.humidity_setpoint);
        humiditySetpointRow.setOnClickListener(new HumiditySetpointClickListener(this));

        updateFirmwareRow = (RelativeLayout) findViewById(R.id.update_firmware_row);
        updateFirmwareRow.setOnClickListener(new UpdateFirmwareClickListener(this));

        // These info rows get no click listener; refreshView toggles the visibility of all of them
        // except modelRow, depending on isRtcoa.
        modelRow = (RelativeLayout) findViewById(R.id.model_row);
        ipRow = (RelativeLayout) findViewById(R.id.ip_row);
        firmwareVersionRow = (RelativeLayout) findViewById(R.id.firmware_version_row);
        apiVersionRow = (RelativeLayout) findViewById(R.id.api_version_row);
        lastPostRow = (RelativeLayout) findViewById(R.id.last_post_row);

        awayHeatingTemp = (TextView) findViewById(R.id.away_heating_temp);
        awayCoolingTemp = (TextView) findViewById(R.id.away_cooling_temp);
        thermostatName = (TextView) findViewById(R.id.thermostat_name);
        currentConfiguration = (TextView) findViewById(R.id.current_configuration);
        currentBatteryProfile = (TextView) findViewById(R.id.current_battery_profile);
        currentControlLock = (TextView) findViewById(R.id.current_control_lock);
        currentHumidityMode = (TextView) findViewById(R.id.current_humidity_mode);
        currentHumiditySetpoint = (TextView) findViewById(R.id.current_humidity_setpoint_value);

        modelValue = (TextView) findViewById(R.id.model);
        ipAddressValue = (TextView) findViewById(R.id.ip_address);
        deviceIdValue = (TextView) findViewById(R.id.device_id);
        apiVersionValue = (TextView) findViewById(R.id.api_version);
        firmwareVersionValue = (TextView) findViewById(R.id.firmware_version);
        lastPostValue = (TextView) findViewById(R.id.last_post);
    }

    @Override
    protected void refreshView() {
        // Each failed lookup finishes the activity with no transition animation. The uuid check
        // comes first, so session.getThermostat is never called with null.
        if (uuid == null) {
            AppLog.debug(TAG, "uuid null, finishing activity");
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        // Fetched again on every refresh rather than cached from onCreate.
        thermostat = session.getThermostat(this.uuid);

        if (thermostat == null) {
            AppLog.debug(TAG, "thermostat null, finishing activity");
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        // The location is needed further down for the smart shift feature check and for the time
        // zone of the last post date.
        location = session.getLocation(thermostat.getLocationId());

        if (location == null) {
            AppLog.debug(TAG, "location null, finishing activity");
            finish();
            overridePendingTransition(0, 0);
            return;
        }

        // Only visibility is decided here; whether the firmware row can be tapped depends on
        // isDirectlyConnected further down.
        if (thermostat.isRtcoa()) {
            updateFirmwareRow.setVisibility(View.VISIBLE);
            ipRow.setVisibility(View.VISIBLE);
            firmwareVersionRow.setVisibility(View.VISIBLE);
            apiVersionRow.setVisibility(View.VISIBLE);
            lastPostRow.setVisibility(View.VISIBLE);
        } else {
            updateFirmwareRow.setVisibility(View.GONE);
            ipRow.setVisibility(View.GONE);
            firmwareVersionRow.setVisibility(View.GONE);
            apiVersionRow.setVisibility(View.GONE);
            lastPostRow.setVisibility(View.GONE);
        }

        configurationRow.setVisibility(FeatureFlags.configurationEnabled ? View.VISIBLE
                : View.GONE);

        // The battery profile row appears only for battery-powered thermostats. A missing profile
        // shows "Unknown" instead of leaving the previous text in place.
        if (thermostat.getPowerSource() == PowerSource.BATTERY) {
            batteryProfileRow.setVisibility(View.VISIBLE);
            currentBatteryProfile
                    .setText(thermostat.getBatteryProfile() != null ? thermostat
                            .getBatteryProfile().getLabel() : "Unknown");
        } else {
            batteryProfileRow.setVisibility(View.GONE);
        }

        // The control lock row is shown only when the thermostat reports a lock value.
        if (thermostat.getLock() != null) {
            controlLockRow.setVisibility(View.VISIBLE);
            currentControlLock
                    .setText(thermostat.getLock() != null ? thermostat
                            .getLock().getLabel() : LuxControlLock.OFF
                            .getLabel());
        } else {
            controlLockRow.setVisibility(View.GONE);
        }

        if (thermostat.getHumidityControl() != null) {
            // The humidity mode selects one of three layouts. Humidification and dehumidification
            // show the mode row with its arrow, plus the setpoint row unless the setpoint is off.
            // Auto humidification shows the mode name with neither arrow nor setpoint. Any other
            // mode hides both rows.
            switch (thermostat.getHumidityControl().getHumidityMode()) {
                case HUMIDIFICATION:
                case DEHUMIDIFICATION:
                    humidityModeRow.setVisibility(View.VISIBLE);
                    humidityModeArrow = (ImageView) findViewById(R.id.arrow_humidity_mode);
                    humidityModeArrow.setVisibility(View.VISIBLE);
                    // With the arrow visible, true clears the text's right-parent alignment; the
                    // auto branch passes false to pin the text to the right edge.
                    alignHumidityModeText(true);
                    // When the setpoint is off, the mode row shows the "off" string instead of the
                    // mode name and the setpoint row is hidden, so it cannot be tapped.
                    if (!thermostat.getHumidityControl().isHumiditySetpointOff()) {
                        currentHumidityMode.setText(thermostat.getHumidityControl().getHumidityMode().getValue());

                        int humiditySetpoint = thermostat.getHumidityControl().getHumiditySetpoint();
                        // Shown as a whole percentage, e.g. a setpoint of 45 reads "45%".
                        currentHumiditySetpoint.setText(String.valueOf(humiditySetpoint) + "%");
                        humiditySetpointRow.setVisibility(View.VISIBLE);
                    } else {
                        currentHumidityMode.setText(getResources().getString(
                                R.string.settings_humidity_setpoint_off));
                        humiditySetpointRow.setVisibility(View.GONE);
                    }

                    break;
                case AUTO_HUMIDIFICATION:
                    humidityModeRow.setVisibility(View.VISIBLE);
                    humiditySetpointRow.setVisibility(View.GONE);
                    currentHumidityMode.setText(thermostat.getHumidityControl().getHumidityMode().getValue());
                    humidityModeArrow = (ImageView) findViewById(R.id.arrow_humidity_mode);
                    humidityModeArrow.setVisibility(View.GONE);
                    alignHumidityModeText(false);
                    break;
                default:
                    humidityModeRow.setVisibility(View.GONE);
                    humiditySetpointRow.setVisibility(View.GONE);
                    break;
            }
        } else {
            humidityModeRow.setVisibility(View.GONE);
            humiditySetpointRow.setVisibility(View.GONE);
        }

        // Edits are blocked only when the thermostat is offline and also not directly connected;
        // an offline thermostat with a direct connection keeps these rows enabled. Smart shift,
        // repeat schedule and firmware follow their own rules below.
        if (thermostat.isOffline() && !thermostat.isDirectlyConnected()) {
            awayHeatingRow.setEnabled(false);
            awayCoolingRow.setEnabled(false);
            configurationRow.setEnabled(false);
            batteryProfileRow.setEnabled(false);
            controlLockRow.setEnabled(false);
            humidityModeRow.setEnabled(false);
            humiditySetpointRow.setEnabled(false);
        } else {
            awayHeatingRow.setEnabled(true);
            awayCoolingRow.setEnabled(true);
            configurationRow.setEnabled(true);
            batteryProfileRow.setEnabled(true);
            controlLockRow.setEnabled(true);
            humidityModeRow.setEnabled(true);
            humiditySetpointRow.setEnabled(true);
        }

        // The smart shift row is changed only when the location has the feature and the thermostat
        // has a smart shift id; otherwise its visibility and enabled state stay as they were.
        if (location.hasFeature(FeatureType.SMART_SHIFT)
                && thermostat.getSmartShiftId() != null) {

            smartShiftRow.setVisibility(View.VISIBLE);
            // The listener is detached before check() and reattached afterwards, so setting the
            // radio from thermostat state does not fire SmartShiftCheckedListener and send the
            // same value back through app.setOption.
            smartShiftRadio.setOnCheckedChangeListener(null);
            if (thermostat.isSmartShift()) {
                smartShiftRadio.check(R.id.on_radio);
            } else {
                smartShiftRadio.check(R.id.off_radio);
            }
            smartShiftRadio
                    .setOnCheckedChangeListener(new SmartShiftCheckedListener(this));

            // disable if the thermostat is offline or auto or off
            if (thermostat.isOffline()
                    || (thermostat.getThermostatMode() == ThermostatMode.AUTO
                    || thermostat.getThermostatMode() == ThermostatMode.OFF)) {
                smartShiftRow.setEnabled(false);
                onRadio.setEnabled(false);
                offRadio.setEnabled(false);
            } else {
                smartShiftRow.setEnabled(true);
                onRadio.setEnabled(true);
                offRadio.setEnabled(true);
            }
        }

        thermostatName.setText(thermostat.getName());


        // Supported modes decide the configuration label and the away rows. Without COOL the
        // thermostat counts as heating only; without HEAT it counts as air conditioning only;
        // otherwise it counts as both. A thermostat that lacks both COOL and HEAT takes the first
        // branch. Away setpoints are formatted in the session's temperature unit.
        if (!thermostat.isSupportedThermostatMode(ThermostatMode.COOL)) {
            currentConfiguration.setText(HvacSystemType.HEATING.label);
            awayHeatingRow.setVisibility(View.VISIBLE);
            awayHeatingTemp.setText(TemperatureFormatter.format(thermostat.getSchedule()
                    .getAwayHeatSetpoint(), session.temperatureUnit));

            // Hide Away Cooling layouts
            awayCoolingRow.setVisibility(View.GONE);
        } else if (!thermostat.isSupportedThermostatMode(ThermostatMode.HEAT)) {
            currentConfiguration.setText(HvacSystemType.AIR_CONDITIONING
                    .label);
            awayHeatingRow.setVisibility(View.GONE);
            awayCoolingRow.setVisibility(View.VISIBLE);
            awayCoolingTemp.setText(TemperatureFormatter.format(thermostat.getSchedule()
                    .getAwayCoolSetpoint(), session.temperatureUnit));

        } else {
            currentConfiguration.setText(HvacSystemType.BOTH.label);
            awayHeatingRow.setVisibility(View.VISIBLE);
            awayHeatingTemp.setText(TemperatureFormatter.format(thermostat.getSchedule()
                    .getAwayHeatSetpoint(), session.temperatureUnit));
            awayCoolingRow.setVisibility(View.VISIBLE);
            awayCoolingTemp.setText(TemperatureFormatter.format(thermostat.getSchedule()
                    .getAwayCoolSetpoint(), session.temperatureUnit));
        }

        // Repeat schedule is disabled while offline, away or when inLockedDrEvent is true.
        // Otherwise it is enabled unless the hold is permanent, and an active smart shift enables
        // it even under a permanent hold. Example: PERMANENT_HOLD with smart shift inactive gives
        // disabled.
        if (thermostat.isOffline() || thermostat.isAway()
                || thermostat.inLockedDrEvent()) {
            repeatScheduleRow.setEnabled(false);
        } else if (thermostat.getHoldMode() != HoldMode.PERMANENT_HOLD
                || thermostat.isSmartShiftActive()) {
            repeatScheduleRow.setEnabled(true);
        } else {
            repeatScheduleRow.setEnabled(false);
        }

        // Firmware updates can be started only over a direct connection, even though the row is
        // shown for every isRtcoa thermostat.
        if (!thermostat.isDirectlyConnected()) {
            updateFirmwareRow.setEnabled(false);
        } else {
            updateFirmwareRow.setEnabled(true);
        }

        modelValue.setText(thermostat.getModel());
        // A missing IP address shows "N/A" rather than an empty field.
        if (thermostat.getIpAddress() == null) {
            ipAddressValue.setText("N/A");
        } else {
            ipAddressValue.setText(thermostat.getIpAddress());
        }
        deviceIdValue.setText(thermostat.getUUID());
        apiVersionValue.setText(thermostat.getApiVersion());
        firmwareVersionValue.setText(thermostat.getFirmwareVersion());
        // Without a last connection time, lastPostValue keeps whatever text it already had.
        if (thermostat.getLastConnected() != null) {
            lastPostValue.setText(TemperatureFormatter.formatDate(thermostat.getLastConnected(),
                    location.getTimeZone()));
        }


        return;

    }

    /**
     * Passing true sets the ALIGN_PARENT_RIGHT anchor to 0, which removes the rule; passing false
     * adds it. The params are set back so the changed rule applies at the next layout pass. The
     * Boolean is unboxed, and every caller passes a literal.
     */
    private void alignHumidityModeText(Boolean alignRight) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) currentHumidityMode.getLayoutParams();
        if (alignRight) {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
        } else {
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        currentHumidityMode.setLayoutParams(params);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        // Positive button selects heating only, neutral selects air conditioning only, negative
        // selects both.
        if (867 == id) {
            dialog = new AlertDialog.Builder(this)
                    .setTitle(
                            getResources().getString(
                                    R.string.settings_configuration_dialog_title))
                    .setMessage(
                            getResources().getString(
                                    R.string.settings_configuration_dialog_message))
                    .setPositiveButton(
                            getResources().getString(
                                    R.string.settings_configuration_dialog_positive),
                            new ConfigurationPositiveListener(this))
                    .setNeutralButton(
                            getResources().getString(
                                    R.string.settings_configuration_dialog_neutral),
                            new ConfigurationNeutralListener(this))
                    .setNegativeButton(
                            getResources().getString(
                                    R.string.settings_configuration_dialog_negative),
                            new ConfigurationNegativeListener(this)).create();
        } else if (868 == id) {
            // Positive button selects PERFORMANCE, neutral selects BALANCED, negative selects
            // BATTERY_SAVER.
            dialog = new AlertDialog.Builder(this)
                    .setTitle(
                            getResources().getString(
                                    R.string.settings_battery_profile_dialog_title))
                    .setPositiveButton(
                            getResources().getString(
                                    R.string.settings_battery_profile_dialog_positive),
                            new BatteryProfilePositiveListener(this))
                    .setNeutralButton(
                            getResources().getString(
                                    R.string.settings_battery_profile_dialog_neutral),
                            new BatteryProfileNeutralListener(this))
                    .setNegativeButton(
                            getResources().getString(
                                    R.string.settings_battery_profile_dialog_negative),
                            new BatteryProfileNegativeListener(this)).create();
        } else if (869 == id) {
            // Positive button selects lock OFF, neutral selects PARTIAL, negative selects FULL.
            dialog = new AlertDialog.Builder(this)
                    .setTitle(
                            getResources().getString(
                                    R.string.settings_control_lock_dialog_title))
                    .setPositiveButton(
                            getResources().getString(
                                    R.string.settings_control_lock_dialog_positive),
                            new ControlLockPositiveListener(this))
                    .setNeutralButton(
                            getResources().getString(
                                    R.string.settings_control_lock_dialog_neutral),
                            new ControlLockNeutralListener(this))
                    .setNegativeButton(
                            getResources().getString(
                                    R.string.settings_control_lock_dialog_negative),
                            new ControlLockNegativeListener(this)).create();
        } else if (871 == id) {
            // Humidification dialog: positive turns the setpoint off, negative turns it back on.
            dialog = new AlertDialog.Builder(this)
                    .setTitle(
                            getResources().getString(
                                    R.string.settings_humidity_mode_dialog_title))
                    .setPositiveButton(
                            getResources().getString(R.string.settings_humidity_setpoint_off),
                            new HumidityModePositiveListener(this))
                    .setNegativeButton(
                            getResources()
                                    .getString(R.string.settings_humidity_mode_dialog_humidification),
                            new HumidityModeNegativeListener(this)).create();
        } else if (870 == id) {
            // The dehumidification dialog matches 871 except for its negative label and listener
            // classes, which make the same off and on calls.
            dialog = new AlertDialog.Builder(this)
                    .setTitle(
                            getResources().getString(
                                    R.string.settings_humidity_mode_dialog_title))
                    .setPositiveButton(
                            getResources().getString(R.string.settings_humidity_setpoint_off),
                            new DehumidificationPositiveListener(this))
                    .setNegativeButton(
                            getResources()
                                    .getString(R.string.
                                            settings_humidity_mode_dialog_dehumidification),
                            new DehumidificationNegativeListener(this)).create();
        } else {
            // This dialog is built and shown here and kept in activeDialog; the method then goes
            // on to return super.onCreateDialog(id).
            if (872 == id) {
                LayoutInflater inflater = getLayoutInflater();
                final View dialogView = inflater.inflate(R.layout.set_hum_dialogue, null);
                setpointPicker = (NumberPicker) dialogView.findViewById(R.id.setpointPicker);

                // The first two entries of the range are the minimum and maximum, and the picker
                // offers every fifth value between them. Example: 10 to 60 gives (60-10)/5+1 = 11
                // labels, "10" through "60". For 10 to 62, integer division also gives 11, and the
                // loop stops at 60, so the array is filled exactly.
                int minHumid = thermostat.getHumidityControl().getDefaultHumiditySetpointRange().get(0);
                int maxHumid = thermostat.getHumidityControl().getDefaultHumiditySetpointRange().get(1);

                String[] displayedValues = new String[((maxHumid - minHumid) / 5) + 1];
                int i = 0;
                for (int j = minHumid; j <= maxHumid; j += 5) {
                    displayedValues[i++] = String.valueOf(j);
                }

                // Index 0 to length-1 maps to the labels. Blocking descendant focus keeps the
                // picker's text field from taking typed input, and wrapping is off, so only the
                // listed values can be chosen and the wheel stops at both ends.
                setpointPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                setpointPicker.setWrapSelectorWheel(false);
                setpointPicker.setMinValue(0);
                setpointPicker.setMaxValue(displayedValues.length - 1);
                setpointPicker.setDisplayedValues(displayedValues);

                // Selects the index whose label equals the current setpoint. A setpoint off the
                // five-step grid, such as 42 with minimum 10, matches no label, and setValue is
                // not called.
                for (int j = 0; j < displayedValues.length; j++) {
                    if (displayedValues[j].equals(String.valueOf(thermostat.getHumidityControl().getHumiditySetpoint()))) {
                        setpointPicker.setValue(j);
                    }
                }

                // The negative button has no listener and so only dismisses the dialog; the
                // positive listener gets the same label array so the picker's index can be mapped
                // back to a value.
                AlertDialog.Builder setpointDialog = new AlertDialog.Builder(this);
                setpointDialog.setView(dialogView)
                        .setTitle(R.string.settings_humidity_setpoint_dialog_title)
                        .setPositiveButton(getResources().getString(R.string.set_button_positive),
                                new HumiditySetpointDialogPositiveListener(this, displayedValues))
                        .setNegativeButton(
                                getResources().getString(R.string.cancel_button_negative), null);

                this.activeDialog = setpointDialog.create();
                this.activeDialog.show();

            } else if (868 == id) {
                // Offers to edit the schedule; its positive button calls openScheduleIntro through
                // EditScheduleDialogPositiveListener.
                return new AlertDialog.Builder(this)
                        .setMessage(
                                getResources().getString(
                                        R.string.settings_edit_schedule_dialog_message))
                        .setPositiveButton(
                                getResources().getString(
                                        R.string.settings_edit_schedule_dialog_positive),
                                new EditScheduleDialogPositiveListener(this))
                        .setNegativeButton(
                                getResources().getString(
                                        R.string.settings_edit_schedule_dialog_negative),
                                null).create();
            }
            dialog = super.onCreateDialog(id);
        }

        return dialog;
    }

    /**
     * Shared by the repeat schedule row and the edit schedule dialog. It passes uuid so the next
     * screen can look up the same thermostat, and slides that screen up with no exit animation
     * here.
     */
    final void openScheduleIntro() {
        Intent intent = new Intent(this, ScheduleIntroView.class);
        intent.putExtra("uuid", uuid);

        startActivityForResult(intent, 0);
        overridePendingTransition(R.anim.slide_up, 0);
    }

    /**
     * Every configuration keeps OFF, and BOTH or any other value gives HEAT, COOL and OFF.
     * Example: HEATING stores [HEAT, OFF], so refreshView finds COOL unsupported and shows the
     * heating label with only the away heating row. The local thermostat is changed before the
     * request and the redraw.
     */
    private void applySystemType(HvacSystemType hvacSystemType) {
        List<ThermostatMode> modes;
        switch (hvacSystemType) {
            case HEATING:
                modes = Arrays.asList(ThermostatMode.HEAT, ThermostatMode.OFF);
                break;
            case AIR_CONDITIONING:
                modes = Arrays.asList(ThermostatMode.COOL, ThermostatMode.OFF);
                break;
            case BOTH:
            default:
                modes = Arrays.asList(ThermostatMode.HEAT,
                        ThermostatMode.COOL, ThermostatMode.OFF);
        }

        thermostat.setSupportedThermostatModes(modes);
        thermostatUpdater.setAllowedModes(uuid, modes);
        refreshView();
    }

    /**
     * Changes the local model, then sends the request, then redraws, so refreshView can read the
     * new profile label.
     */
    private void applyBatteryProfile(BatteryProfile newProfile) {
        thermostat.setBatteryProfile(newProfile);
        thermostatUpdater.setBatteryProfile(uuid, newProfile);
        refreshView();
    }

    /**
     * Same order as applyBatteryProfile: local lock first, then the request, then the redraw.
     */
    private void applyControlLock(LuxControlLock newLock) {
        thermostat.setLock(newLock);
        thermostatUpdater.setLuxControlLock(uuid, newLock);
        refreshView();
    }

    /**
     * Switching off sends a null setpoint with the current mode. Switching on resends the setpoint
     * currently stored in the humidity control, and refreshView then shows or hides the setpoint
     * row to match.
     */
    private void applyHumiditySetpointOff(boolean off) {
        thermostat.getHumidityControl().setHumiditySetpointOff(off);
        thermostatUpdater.setHumidity(uuid, off ? null : thermostat.getHumidityControl().getHumiditySetpoint(),
                thermostat.getHumidityControl().getHumidityMode());
        refreshView();
    }

    /**
     * Does nothing when the picked value equals the current setpoint, so confirming without moving
     * the picker sends no request and logs no event. Example: current 45, picked "50" gives 50.0,
     * which differs, so the label becomes "50%". Unlike the other apply methods, it sets the label
     * directly instead of calling refreshView, and it sends with thermostat.getUUID().
     */
    private void applyHumiditySetpoint(Double setpoint) {
        if (!setpoint.equals((double) thermostat.getHumidityControl().getHumiditySetpoint())) {

            FlurryAgent.logEvent("Updated humidity setpoint");
            // Labels are whole numbers on the five-step grid, so flooring only drops a ".0" here.
            int intpart = (int) Math.floor(setpoint);
            currentHumiditySetpoint.setText(intpart + "%");

            thermostat.getHumidityControl().setHumiditySetpoint(setpoint);
            thermostatUpdater.setHumidity(thermostat.getUUID(),
                    thermostat.getHumidityControl().getHumiditySetpoint(),
                    thermostat.getHumidityControl().getHumidityMode());
        }
    }

    /**
     * The setpoint dialog is shown directly rather than returned to the framework, so it is
     * dismissed here together with the activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activeDialog != null) {
            activeDialog.dismiss();
        }
    }

    /**
     * Opens AdjustAwayTargetView for the away heat setpoint; the mode extra carries the enum name
     * "HEAT".
     */
    static class AwayHeatingClickListener implements View.OnClickListener {
        private final SettingsView activity;

        AwayHeatingClickListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, AdjustAwayTargetView.class);
            intent.putExtra("uuid", activity.uuid);
            intent.putExtra("mode", ThermostatMode.HEAT.name());
            activity.startActivityForResultSlideLeft(intent, 0);
        }
    }

    /**
     * The same as AwayHeatingClickListener, but with mode "COOL".
     */
    static class AwayCoolingClickListener implements View.OnClickListener {
        private final SettingsView activity;

        AwayCoolingClickListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, AdjustAwayTargetView.class);
            intent.putExtra("uuid", activity.uuid);
            intent.putExtra("mode", ThermostatMode.COOL.name());
            activity.startActivityForResultSlideLeft(intent, 0);
        }
    }

    /**
     * Goes straight to the schedule intro, with no confirmation dialog.
     */
    static class RepeatScheduleClickListener implements View.OnClickListener {
        private final SettingsView activity;

        RepeatScheduleClickListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.openScheduleIntro();
        }
    }

    /**
     * Positive button of the edit schedule dialog, which leads to the same screen as the repeat
     * schedule row.
     */
    static class EditScheduleDialogPositiveListener implements DialogInterface.OnClickListener {
        private final SettingsView activity;

        EditScheduleDialogPositiveListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.openScheduleIntro();
        }
    }

    /**
     * Only reachable when FeatureFlags.renameEnabled made the row visible in onCreate.
     */
    static class RenameClickListener implements View.OnClickListener {
        private final SettingsView activity;

        RenameClickListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, RenameView.class);
            intent.putExtra("uuid", activity.uuid);
            activity.startActivityForResultSlideLeft(intent, 0);
        }
    }

    /**
     * Opens the firmware screen for this uuid; the row can only be tapped while
     * isDirectlyConnected holds.
     */
    static class UpdateFirmwareClickListener implements View.OnClickListener {
        private final SettingsView activity;

        UpdateFirmwareClickListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, UpdateFirmwareView.class);
            intent.putExtra("uuid", activity.uuid);
            activity.startActivityForResultSlideLeft(intent, 0);
        }
    }

    /**
     * Opens dialog 867, whose three buttons are handled by the Configuration listener classes
     * below.
     */
    static class ConfigurationClickListener implements View.OnClickListener {
        private final SettingsView activity;

        ConfigurationClickListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showDialogSafely(867);
        }
    }

    /**
     * Positive button of dialog 867: heating only.
     */
    static class ConfigurationPositiveListener implements DialogInterface.OnClickListener {
        private final SettingsView activity;

        ConfigurationPositiveListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.applySystemType(HvacSystemType.HEATING);
        }
    }

    /**
     * Neutral button of dialog 867: air conditioning only.
     */
    static class ConfigurationNeutralListener implements DialogInterface.OnClickListener {
        private final SettingsView activity;

        ConfigurationNeutralListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.applySystemType(HvacSystemType.AIR_CONDITIONING);
        }
    }

    /**
     * Negative button of dialog 867: both heating and cooling.
     */
    static class ConfigurationNegativeListener implements DialogInterface.OnClickListener {
        private final SettingsView activity;

        ConfigurationNegativeListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.applySystemType(HvacSystemType.BOTH);
        }
    }

    /**
     * Opens dialog 868, the battery profile choice.
     */
    static class BatteryProfileClickListener implements View.OnClickListener {
        private final SettingsView activity;

        BatteryProfileClickListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showDialogSafely(868);
        }
    }

    /**
     * Positive button of dialog 868.
     */
    static class BatteryProfilePositiveListener implements DialogInterface.OnClickListener {
        private final SettingsView activity;

        BatteryProfilePositiveListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.applyBatteryProfile(BatteryProfile.PERFORMANCE);
        }
    }

    /**
     * Neutral button of dialog 868.
     */
    static class BatteryProfileNeutralListener implements DialogInterface.OnClickListener {
        private final SettingsView activity;

        BatteryProfileNeutralListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.applyBatteryProfile(BatteryProfile.BALANCED);
        }
    }

    /**
     * Negative button of dialog 868.
     */
    static class BatteryProfileNegativeListener implements DialogInterface.OnClickListener {
        private final SettingsView activity;

        BatteryProfileNegativeListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.applyBatteryProfile(BatteryProfile.BATTERY_SAVER);
        }
    }

    /**
     * Opens dialog 869, the control lock choice.
     */
    static class ControlLockClickListener implements View.OnClickListener {
        private final SettingsView activity;

        ControlLockClickListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showDialogSafely(869);
        }
    }

    /**
     * Positive button of dialog 869: unlocks the controls.
     */
    static class ControlLockPositiveListener implements DialogInterface.OnClickListener {
        private final SettingsView activity;

        ControlLockPositiveListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.applyControlLock(LuxControlLock.OFF);
        }
    }

    /**
     * Neutral button of dialog 869.
     */
    static class ControlLockNeutralListener implements DialogInterface.OnClickListener {
        private final SettingsView activity;

        ControlLockNeutralListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.applyControlLock(LuxControlLock.PARTIAL);
        }
    }

    /**
     * Negative button of dialog 869.
     */
    static class ControlLockNegativeListener implements DialogInterface.OnClickListener {
        private final SettingsView activity;

        ControlLockNegativeListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.applyControlLock(LuxControlLock.FULL);
        }
    }

    static class HumidityModeClickListener implements View.OnClickListener {
        private final SettingsView activity;

        HumidityModeClickListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Only the humidification and dehumidification modes show the arrow that offers a
            // choice.
            if (activity.humidityModeArrow != null && activity.humidityModeArrow.getVisibility() == View.VISIBLE) {
                // Dehumidification opens dialog 870; humidification, the only other mode that
                // shows the arrow, opens 871.
                activity.showDialogSafely(activity.thermostat.getHumidityControl().getHumidityMode() == HumidityMode.DEHUMIDIFICATION ? 870 : 871);
            }
        }
    }

    /**
     * Positive button of dialog 871: switches the humidity setpoint off.
     */
    static class HumidityModePositiveListener implements DialogInterface.OnClickListener {
        private final SettingsView activity;

        HumidityModePositiveListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.applyHumiditySetpointOff(true);
        }
    }

    /**
     * Negative button of dialog 871: switches the setpoint back on with the stored value.
     */
    static class HumidityModeNegativeListener implements DialogInterface.OnClickListener {
        private final SettingsView activity;

        HumidityModeNegativeListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.applyHumiditySetpointOff(false);
        }
    }

    /**
     * Positive button of dialog 870: switches the setpoint off, exactly like the humidification
     * dialog.
     */
    static class DehumidificationPositiveListener implements DialogInterface.OnClickListener {
        private final SettingsView activity;

        DehumidificationPositiveListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.applyHumiditySetpointOff(true);
        }
    }

    /**
     * Negative button of dialog 870: switches the setpoint back on.
     */
    static class DehumidificationNegativeListener implements DialogInterface.OnClickListener {
        private final SettingsView activity;

        DehumidificationNegativeListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.applyHumiditySetpointOff(false);
        }
    }

    /**
     * Opens dialog 872, the setpoint picker.
     */
    static class HumiditySetpointClickListener implements View.OnClickListener {
        private final SettingsView activity;

        HumiditySetpointClickListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showDialogSafely(872);
        }
    }

    /**
     * Keeps the label array the picker was built from, so the picker index maps back to a value:
     * index 2 of "10","15","20" parses to 20.0.
     */
    static class HumiditySetpointDialogPositiveListener implements DialogInterface.OnClickListener {
        private final SettingsView activity;
        private final String[] displayedValues;

        HumiditySetpointDialogPositiveListener(SettingsView activity, String[] displayedValues) {
            this.activity = activity;
            this.displayedValues = displayedValues;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // setpointPicker is read at click time, so it must be the picker of the dialog that
            // was built last.
            activity.applyHumiditySetpoint(Double.valueOf(displayedValues[activity.setpointPicker.getValue()]));
        }
    }

    /**
     * Fires only for user changes, because refreshView detaches it while it sets the checked
     * button itself.
     */
    static class SmartShiftCheckedListener implements RadioGroup.OnCheckedChangeListener {
        private final SettingsView activity;

        SmartShiftCheckedListener(SettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any checked id other than the on button counts as off.
            boolean on = checkedId == R.id.on_radio;
            activity.thermostat.setIsSmartShift(on);
            activity.app.setOption(activity.uuid, on);
        }
    }
}
