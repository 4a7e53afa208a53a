/*
 * Shows a popup of scroll pickers that change a thermostat's fan mode, its system mode and, on one
 * device layout, its humidity setpoint. onCreateView builds the option lists from the device's
 * capabilities, inflates one of two layouts and selects the device's current values. When a picker
 * settles on a new value, the shared Thermostat is edited in place and sent through
 * ModeControlPresenterImpl. The presenter answers with showDevice, which posts the returned device
 * on EventBus and closes the dialog, or with showError, which rolls the edited fields back from a
 * snapshot. On dismiss, the last kind of change is reported to an optional DialogCloseListener.
 */
package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.binding.HumidityBinding;
import com.privomex.xivley.binding.NumberPickerBinding;
import com.privomex.xivley.model.DeviceModel;
import com.privomex.xivley.model.FanMode;
import com.privomex.xivley.model.HumidityMode;
import com.luxproducts.homecomfort.thermostat.R;
import com.shawnlin.numberpicker.NumberPicker;

import java.util.ArrayList;

public class ModeControlDialog extends DialogFragment implements
        View.OnClickListener, ModeControlContract.ModeControlView,
        NumberPicker.OnScrollListener, NumberPicker.OnValueChangeListener {

    /**
     * Written by onScrollStateChange and read by onValueChange, so a value change is committed
     * only when no scroll is in progress.
     */
    private int scrollState = 0;
    String[] fanOptions;
    String[] systemModeOptions;
    String[] humidityOptions;

    private DialogCloseListener dialogCloseListener;
    private ModeControlContract.ModeControlPresenter presenter;
    /**
     * Set in onAttach and cleared in onDetach; the fan and mode listeners return early while it is
     * null.
     */
    private Context context;
    /**
     * The same object is edited by applySelection and handed to the presenter, so a failed update
     * must undo the edits through restoreDeviceState; showDevice replaces it with the server's
     * copy.
     */
    private Thermostat device;
    /**
     * Only index 1 is read, as the vertical position that positionDialog offsets from.
     */
    private float[] anchorPosition;
    /**
     * Only one of these two bindings is inflated, as chosen by isGeoxLayout; the other stays null.
     */
    private NumberPickerBinding modeBinding;
    private HumidityBinding geoxBinding;
    /**
     * Last committed picker indices; a picker value equal to its index is not sent again, so the
     * scroll and value callbacks never send the same change twice.
     */
    private int fanModeIndex;
    private int systemModeIndex;
    private int humidityIndex;
    private boolean isGeoxLayout;

    private boolean hasEmergencyHeat;
    /**
     * Chooses which branch of onDismiss reports to the listener; only a fan change sets it true,
     * and a humidity change leaves it as it was.
     */
    private boolean isFanChange;

    // Device values from before the last change, put back when the update fails.
    private boolean hasSavedState;
    private int savedFanMode, savedFanCycle, savedSystemMode, savedDehumidificationSetpoint, savedHumiditySetpoint;
    private boolean savedAutoChange, savedEmergencyHeat;

    public void setDialogCloseListener(DialogCloseListener dialogCloseListener) {
        this.dialogCloseListener = dialogCloseListener;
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

    /**
     * Used when the framework recreates the fragment; device is then null, and onCreateView
     * dismisses at once.
     */
    public ModeControlDialog() {
    }

    public ModeControlDialog(float[] anchorPosition, Thermostat device) {
        this.anchorPosition = anchorPosition;
        this.device = device;
    }

    public static ModeControlDialog newInstance(float[] anchorPosition, Thermostat device) {
        return new ModeControlDialog(anchorPosition, device);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a device none of the pickers can be filled, so the dialog closes before anything
        // is inflated.
        if (device == null) {
            dismissAllowingStateLoss();
            return null;
        }

        // The presenter's constructor also calls setPresenter on this view, so the field is set
        // twice to the same object.
        presenter = new ModeControlPresenterImpl(this);
        // A DialogFragment builds its dialog before onCreateView runs, so getDialog is available
        // to positionDialog here.
        positionDialog();

        // ── derive capability flags from device ──────────────────────
        hasEmergencyHeat = isEmergencyHeatSupported();
        fanOptions = new String[]{"On", "Auto", "IAQ"};
        // hasEmergencyHeat must be set before this call, because the option list it builds depends
        // on it.
        systemModeOptions = buildSystemModeOptions();
        // Each call builds a new list from the device; e.g. humidity mode 2 gives 10% to 60% in
        // steps of 5, then Off, twelve entries.
        humidityOptions = buildHumidityOptions().toArray(new String[buildHumidityOptions().size()]);

        // The three-picker layout with a humidity column is used only for GEOX devices whose
        // humidity mode is not NONE; every other device gets the two-picker fan and mode layout.
        if (device.getDeviceModel() == DeviceModel.GEOX.ordinal() &&
                device.getHumidityMode() != HumidityMode.NONE.ordinal()) {
            isGeoxLayout = true;
            geoxBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mode_control_geox, container, false);
            setupGeoxLayout();
        } else {
            modeBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mode_control, container, false);
            modeBinding.rootLayout.setOnClickListener(this);
            // setupPicker reads isGeoxLayout and modeBinding, so the binding has to be assigned
            // before these calls.
            setupPicker(modeBinding.numberPickerLeft, fanOptions);
            setupPicker(modeBinding.numberPickerRight, systemModeOptions);
            modeBinding.numberPickerLeft.setSelectedTextColor(getResources().getColor(R.color.color_lux_orange));
        }

        // ── shared setup (both layouts) ───────────────────────────────
        if (isGeoxLayout) {
            // Sets the selected text of every picker to white, which replaces the orange set on
            // the fan picker during layout setup.
            geoxBinding.numberPickerFan.setSelectedTextColor(ContextCompat.getColor(requireActivity(), R.color.colorWhite));
            geoxBinding.numberPickerHumidity.setSelectedTextColor(ContextCompat.getColor(requireActivity(), R.color.colorWhite));
            geoxBinding.numberPickerMode.setSelectedTextColor(ContextCompat.getColor(requireActivity(), R.color.colorWhite));
        } else {
            modeBinding.numberPickerLeft.setSelectedTextColor(ContextCompat.getColor(requireActivity(), R.color.colorWhite));
            modeBinding.numberPickerRight.setSelectedTextColor(ContextCompat.getColor(requireActivity(), R.color.colorWhite));
        }

        // Selection runs after picker setup because the setters look values up in each picker's
        // displayed values, which setupPicker installs.
        selectFanModeFromDevice();
        syncSystemModeFromDevice();

        if (isGeoxLayout) return geoxBinding.getRoot();
        else return modeBinding.getRoot();
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(STYLE_NO_TITLE);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // This dim of 0.5 is short-lived: onStart runs later and sets 0.1 on the same window.
        params.dimAmount = .5f;
        dialog.getWindow().setAttributes(params);
        // Touching outside the dialog cancels it, which ends in onDismiss and the listener
        // callback like any other close.
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }

    private void setupGeoxLayout() {
        if (device.getHumidityMode() == HumidityMode.AUTO.ordinal()) {
            // A humidity mode of AUTO leaves the humidity column visible but not scrollable;
            // setupPicker repeats this because it re-enables each picker from the network state.
            geoxBinding.numberPickerHumidity.setEnabled(false);
        }
        geoxBinding.borderLayout.setOnClickListener(this);
        setupPicker(geoxBinding.numberPickerFan, fanOptions);
        setupPicker(geoxBinding.numberPickerMode, systemModeOptions);
        setupPicker(geoxBinding.numberPickerHumidity, humidityOptions);
        // Must follow setupPicker for the humidity picker, since setHumidity matches against that
        // picker's displayed values; it may also collapse the humidity column.
        syncHumidityAndFanFromDevice();

        // Reads visibility after syncHumidityAndFanFromDevice, so the smaller font is applied only
        // when all three columns stay visible and the mode list includes the emergency heat entry.
        if (hasEmergencyHeat && geoxBinding.humidityLinear.getVisibility() == View.VISIBLE) {
            applyTextSizes();
        }
        geoxBinding.numberPickerFan.setSelectedTextColor(getResources().getColor(R.color.color_lux_orange));
    }

    private void applyTextSizes() {
        // One dimension is used for both the normal and the selected text of all three pickers, so
        // the selected row is the same size as the others.
        float px = getResources().getDimension(R.dimen.font_size_16);
        geoxBinding.numberPickerMode.setTextSize(px);
        geoxBinding.numberPickerMode.setSelectedTextSize(px);
        geoxBinding.numberPickerHumidity.setTextSize(px);
        geoxBinding.numberPickerHumidity.setSelectedTextSize(px);
        geoxBinding.numberPickerFan.setTextSize(px);
        geoxBinding.numberPickerFan.setSelectedTextSize(px);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Runs after onCreateDialog, so this lighter dim is the one that stays in effect.
        params.dimAmount = 0.1f;
        window.setAttributes(params);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        // Only the GEOX layout's border view dismisses; clicks on other views registered here do
        // nothing.
        if (v.getId() == R.id.border_layout) dismissAllowingStateLoss();
    }

    // ═════════════════════════════════════════════════════
    // SYSTEM MODE OPTIONS  (dynamic based on emergency heat)
    // ═════════════════════════════════════════════════════

    /**
     * Returns true when the device reports emergency heat support.
     */
    private boolean isEmergencyHeatSupported() {
        // GEO models check their own stage count; every other model also requires the lockout
        // value to be -1, so a device with stages but a different lockout gets no emergency heat
        // entry.
        if (device.getDeviceModel() == DeviceModel.GEO.ordinal()) {
             return device.getEmergencyHeatSupport() == 2
                    && device.getGeoEmergencyHeatStages() > 0;
        } else {
            return device.getEmergencyHeatSupport() == 2
                    && device.getEmergencyHeatStages() > 0
                    && device.getEmergencyHeatLockout() == -1;
        }
    }

    private String[] buildSystemModeOptions() {
        Integer mode = device.getSystemModeCapability();
        // A missing capability is read as 4, which has no case below and takes the full default
        // list.
        int current = mode != null ? mode : 4;

        if (hasEmergencyHeat) {
            // Capability 2 has no case in this branch, so with emergency heat it takes the default
            // five entries.
            switch (current) {
                case 1:   return new String[]{"EMERHeat", "Heat", "Off"};
                case 3:   return new String[]{"EMERHeat", "Heat", "Cool", "Off"};
                default:  return new String[]{"EMERHeat", "Heat", "Cool", "Auto", "Off"};
            }
        } else {
            switch (current) {
                case 1:   return new String[]{"Heat", "Off"};
                case 2:   return new String[]{"Cool", "Off"};
                case 3:   return new String[]{"Heat", "Cool", "Off"};
                default:  return new String[]{"Heat", "Cool", "Auto", "Off"};
            }
        }
    }

    /**
     * Builds the color array so it matches the length and
     * position of systemModeOptions. Off is always the white sentinel.
     */
    private int[] buildModeColors() {
        Integer mode = device.getSystemModeCapability();
        int current = mode != null ? mode : 4;

        // The entries must stay aligned with buildSystemModeOptions, because setSystemMode indexes
        // this array with the position found in the mode picker. E.g. capability 3 with emergency
        // heat gives red for EMERHeat and Heat, blue for Cool, and -1 for Off.
        if (hasEmergencyHeat) {
            switch (current) {
                case 1:
                    return new int[]{
                            getResources().getColor(R.color.color_lux_red),
                            getResources().getColor(R.color.color_lux_red),
                            -1
                    };
                case 3:
                    return new int[]{
                            getResources().getColor(R.color.color_lux_red),
                            getResources().getColor(R.color.color_lux_red),
                            getResources().getColor(R.color.color_lux_blue),
                            -1
                    };
                default:
                    return new int[]{
                            getResources().getColor(R.color.color_lux_red),
                            getResources().getColor(R.color.color_lux_red),
                            getResources().getColor(R.color.color_lux_blue),
                            getResources().getColor(R.color.color_lux_green),
                            -1
                    };
            }
        } else {
            switch (current) {
                case 1:   return new int[]{getResources().getColor(R.color.color_lux_red), -1};
                case 2:   return new int[]{getResources().getColor(R.color.color_lux_blue), -1};
                case 3:   return new int[]{getResources().getColor(R.color.color_lux_red), getResources().getColor(R.color.color_lux_blue), -1};
                default:  return new int[]{getResources().getColor(R.color.color_lux_red), getResources().getColor(R.color.color_lux_blue), getResources().getColor(R.color.color_lux_green), -1};
            }
        }
    }

    // ═════════════════════════════════════════════════════
    // HUMIDITY OPTIONS  (dynamic based on humidity mode)
    // ═════════════════════════════════════════════════════

    private ArrayList<String> buildHumidityOptions() {
        ArrayList<String> options = new ArrayList<>();
        int min = 0, max = 0;
        // Mode 1 gives 40% to 80%, nine steps of 5; modes 2 and 3 give 10% to 60%, eleven steps.
        // Any other mode leaves min and max at 0, so the list is just "0%" and Off.
        switch (device.getHumidityMode()) {
            case 1: min = 40; max = 80; break;
            case 2:
            case 3: min = 10; max = 60; break;
        }
        for (int i = min; i <= max; i += 5) options.add(i + "%");
        options.add("Off");
        return options;
    }

    // ═════════════════════════════════════════════════════
    // SELECTION SETTERS
    // ═════════════════════════════════════════════════════

    public void setHumidity(String humidity) {
        // A setpoint of -1 is shown as Off; it matches nothing in indexOfHumidityOption and so
        // lands on the last entry, which is Off. Only usable with the GEOX layout, since it reads
        // geoxBinding.
        if (humidity.equals("-1")) humidity = "Off";
        // E.g. "45" with the 10% to 60% list strips "45%" to "45" at index 7; a value that is not
        // on the list, such as "42" or "0", falls to Off.
        humidityIndex = indexOfHumidityOption(geoxBinding.numberPickerHumidity.getDisplayedValues(), humidity);
        geoxBinding.numberPickerHumidity.setValue(humidityIndex);
    }

    public void setSystemMode(String mode) {
        if (isGeoxLayout) {
            String[] options = geoxBinding.numberPickerMode.getDisplayedValues();
            int[] colors = buildModeColors();
            // Labels are matched with exact, case-sensitive equality; an unmatched label selects
            // index 0. E.g. "Auto" against Heat, Cool, Off selects Heat.
            systemModeIndex = indexOfOption(options, mode);
            geoxBinding.numberPickerMode.setSelectedTextColor(colors[systemModeIndex]);
            geoxBinding.numberPickerMode.setValue(systemModeIndex);
        } else {
            String[] options = modeBinding.numberPickerRight.getDisplayedValues();
            int[] colors = buildModeColors();
            systemModeIndex = indexOfOption(options, mode);
            modeBinding.numberPickerRight.setSelectedTextColor(colors[systemModeIndex]);
            modeBinding.numberPickerRight.setValue(systemModeIndex);
        }
        // Sets the selected text of every picker back to white after the per-mode color is set.
        updateSelectedTextColors();
    }

    public void setFanMode(String fanMode) {
        if (isGeoxLayout) {
            String[] options = geoxBinding.numberPickerFan.getDisplayedValues();
            // An unmatched fan label selects index 0, which is On.
            fanModeIndex = indexOfOption(options, fanMode);
            geoxBinding.numberPickerFan.setValue(fanModeIndex);
        } else {
            String[] options = modeBinding.numberPickerLeft.getDisplayedValues();
            fanModeIndex = indexOfOption(options, fanMode);
            modeBinding.numberPickerLeft.setValue(fanModeIndex);
        }
    }

    // ═════════════════════════════════════════════════════
    // INDEX HELPERS
    // ═════════════════════════════════════════════════════

    // Falls back to the first entry when no option matches.
    private int indexOfOption(String[] options, String value) {
        // E.g. looking up "Cool" in Heat, Cool, Off returns 1; looking up "Dry" returns 0.
        int index = 0;
        for (int i = 0; i < options.length; i++) {
            if (options[i].equals(value)) {
                index = i;
                break;
            }
        }
        return index;
    }

    // Compares without the trailing "%"; falls back to the last entry when nothing matches.
    private int indexOfHumidityOption(String[] options, String value) {
        int lastIndex = 0;
        for (int i = 0; i < options.length; i++) {
            // Each entry is compared with its last character cut off, which is the "%"; Off is
            // skipped, so it is reached only through the fallback, because the loop ends on the
            // last entry.
            if (!options[i].equals("Off") && options[i].substring(0, options[i].length() - 1).equals(value)) {
                return i;
            }
            lastIndex = i;
        }
        return lastIndex;
    }

    // ═════════════════════════════════════════════════════
    // PICKER SETUP
    // ═════════════════════════════════════════════════════

    void setupPicker(NumberPicker picker, String[] displayedValues) {
        picker.setMinValue(0);
        // Indices run from 0 to length - 1 and line up with the displayed strings; e.g. the three
        // fan options give a range of 0 to 2.
        picker.setMaxValue(displayedValues.length - 1);
        // Wrapping is turned off on the mode and humidity pickers (the right picker in the other
        // layout) on every call, whatever picker is passed; setupPicker never turns it off for the
        // fan picker.
        if (isGeoxLayout) {
            geoxBinding.numberPickerHumidity.setWrapSelectorWheel(false);
            geoxBinding.numberPickerMode.setWrapSelectorWheel(false);
        } else {
            modeBinding.numberPickerRight.setWrapSelectorWheel(false);
        }
        picker.setDisplayedValues(displayedValues);
        picker.setTypeface(ResourcesCompat.getFont(context, R.font.gothamlight));
        picker.setOnValueChangedListener(this);
        picker.setOnScrollListener(this);
        // A picker can be moved only while the network is connected at setup; the scroll and value
        // listeners check the network state again on each event.
        picker.setEnabled(AppUtils.isNetworkConnected(requireActivity()));
        // Runs after the line above, which could otherwise re-enable the humidity picker for a
        // device in AUTO humidity mode.
        if (isGeoxLayout && device.getHumidityMode() == HumidityMode.AUTO.ordinal()) {
            geoxBinding.numberPickerHumidity.setEnabled(false);
        }
    }

    // ═════════════════════════════════════════════════════
    // PICKER LISTENERS
    // ═════════════════════════════════════════════════════

    @Override
    public void onScrollStateChange(NumberPicker numberPicker, int no) {
        // The state is recorded first so that onValueChange, which may fire during a fling, can
        // tell whether scrolling has stopped.
        scrollState = no;
        numberPicker.setEnabled(AppUtils.isNetworkConnected(requireActivity()));

        switch (numberPicker.getId()) {
            case R.id.numberPickerFan:
                if (context == null) return;
                // A change is committed only when the wheel comes to rest on a value different
                // from the last committed index; the progress dialog stays until showDevice or
                // showError closes it.
                if (no == SCROLL_STATE_IDLE && fanModeIndex != numberPicker.getValue()) {
                    fanModeIndex = numberPicker.getValue();
                    DialogUtils.getInstance().showProgressDialog(context);
                    applySelection(numberPicker.getDisplayedValues()[fanModeIndex], 0);
                }
                break;

            case R.id.numberPickerMode:
                if (context == null) return;
                if (no == SCROLL_STATE_IDLE && systemModeIndex != numberPicker.getValue()) {
                    systemModeIndex = numberPicker.getValue();
                    updateSelectedTextColors();
                    DialogUtils.getInstance().showProgressDialog(context);
                    // The label is taken from a freshly built option list rather than the picker;
                    // both are built from the same device capability and emergency heat flag, so
                    // the positions match.
                    applySelection(buildSystemModeOptions()[systemModeIndex], 1);
                }
                break;

            case R.id.numberPickerHumidity:
                if (no == SCROLL_STATE_IDLE && humidityIndex != numberPicker.getValue()) {
                    humidityIndex = numberPicker.getValue();
                    DialogUtils.getInstance().showProgressDialog(context);
                    // The last position is Off; "-1%" is sent so that applySelection's
                    // strip-the-percent parse yields -1. E.g. with twelve entries, index 11 sends
                    // -1 and index 7 sends "45%".
                    if (humidityIndex == buildHumidityOptions().size() - 1) {
                        applySelection("-1%", 2);
                    } else {
                        applySelection(geoxBinding.numberPickerHumidity.getDisplayedValues()[humidityIndex], 2);
                    }
                }
                break;
        }
    }

    @Override
    public void onValueChange(NumberPicker numberPicker, int i, int i1) {
        numberPicker.setEnabled(AppUtils.isNetworkConnected(requireActivity()));

        switch (numberPicker.getId()) {
            case R.id.numberPickerFan:
                if (context == null) return;
                // Only changes made while the wheel is idle are committed here; changes made
                // during a scroll wait for onScrollStateChange to report idle.
                if (scrollState == SCROLL_STATE_IDLE && fanModeIndex != numberPicker.getValue()) {
                    fanModeIndex = numberPicker.getValue();
                    DialogUtils.getInstance().showProgressDialog(context);
                    applySelection(numberPicker.getDisplayedValues()[fanModeIndex], 0);
                }
                break;

            case R.id.numberPickerMode:
                if (context == null) return;
                if (scrollState == SCROLL_STATE_IDLE && systemModeIndex != numberPicker.getValue()) {
                    systemModeIndex = numberPicker.getValue();
                    DialogUtils.getInstance().showProgressDialog(context);
                    applySelection(buildSystemModeOptions()[systemModeIndex], 1);
                }
                // Runs on every value change of the mode picker, even when nothing is committed.
                updateSelectedTextColors();
                break;

            case R.id.numberPickerHumidity:
                if (scrollState == SCROLL_STATE_IDLE && humidityIndex != numberPicker.getValue()) {
                    humidityIndex = numberPicker.getValue();
                    DialogUtils.getInstance().showProgressDialog(context);
                    if (humidityIndex == buildHumidityOptions().size() - 1) {
                        applySelection("-1%", 2);
                    } else {
                        applySelection(geoxBinding.numberPickerHumidity.getDisplayedValues()[humidityIndex], 2);
                    }
                }
                break;
        }
    }

    // ═════════════════════════════════════════════════════
    // COLOR + API
    // ═════════════════════════════════════════════════════

    private void updateSelectedTextColors() {
        // Every picker's selected text is set to white, for whichever layout is showing.
        if (isGeoxLayout) {
            geoxBinding.numberPickerFan.setSelectedTextColor(ContextCompat.getColor(requireActivity(), R.color.colorWhite));
            geoxBinding.numberPickerHumidity.setSelectedTextColor(ContextCompat.getColor(requireActivity(), R.color.colorWhite));
            geoxBinding.numberPickerMode.setSelectedTextColor(ContextCompat.getColor(requireActivity(), R.color.colorWhite));
        } else {
            modeBinding.numberPickerLeft.setSelectedTextColor(ContextCompat.getColor(requireActivity(), R.color.colorWhite));
            modeBinding.numberPickerRight.setSelectedTextColor(ContextCompat.getColor(requireActivity(), R.color.colorWhite));
        }
    }

    private void applySelection(String selected, int mode) {
        // Snapshot first, so that showError can undo the edits below if the update fails; only the
        // values from before the latest change are kept.
        saveDeviceState();
        if (mode == 0) {
            // ── FAN ──
            isFanChange = true;
            // E.g. "IAQ" gives fan mode 0 with fan cycle 18, "On" gives 1 with cycle 0, and "Auto"
            // gives 0 with cycle 0.
            device.setFanMode(selected.equalsIgnoreCase("On") ? 1 : 0);
            device.setFanCycle(selected.equalsIgnoreCase("IAQ") ? 18 : 0);
            presenter.updateDevice(device.getId(), device);

        } else if (mode == 1) {
            // ── SYSTEM MODE ──
            isFanChange = false;

            // Matched case-insensitively against the string resources, not against the literals in
            // buildSystemModeOptions.
            boolean isAuto = selected.equalsIgnoreCase(context.getString(R.string.auto));
            boolean isEmer = selected.equalsIgnoreCase(context.getString(R.string.emer_heat));
            int legacy = parseSystemMode(selected);

            device.setAutoChange(isAuto);
            device.setEmergencyHeat(isEmer);

            // Auto leaves the stored system mode unchanged; emergency heat is sent as system mode
            // 1 with the emergency flag. E.g. "Cool" gives mode 2 and flags false, and "Off" gives
            // mode 0.
            if (!isAuto) device.setSystemMode(isEmer ? 1 : legacy);

            if (isAuto) {
                device.setAutoChange(true);
            } else {
                device.setAutoChange(false);
                if (hasEmergencyHeat) {
                    device.setEmergencyHeat(isEmer);
                    device.setSystemMode(isEmer ? 1 : legacy);
                } else {
                    device.setSystemMode(legacy);
                }
            }
            presenter.updateDevice(device.getId(), device);

        } else {
            // ── HUMIDITY ──
            if (device.getHumidityMode() == HumidityMode.DEHUMIDIFICATION.ordinal()) {
                // The setpoint field written depends on the device's humidity mode; in other modes
                // neither field changes, but the update is still sent. E.g. "45%" parses to 45 and
                // "-1%" to -1.
                device.setDehumidificationSetpoint(selected.equals("Off") ? -1
                        : Integer.parseInt(selected.substring(0, selected.length() - 1)));
            } else if (device.getHumidityMode() == HumidityMode.HUMIDIFICATION.ordinal()) {
                device.setHumiditySetpoint(selected.equals("Off") ? -1
                        : Integer.parseInt(selected.substring(0, selected.length() - 1)));
            }
            presenter.updateDevice(device.getId(), device);
        }
    }

    /** Maps a system mode label to its numeric value. */
    private Integer parseSystemMode(String mode) {
        // Any other label, including Off, maps to 0.
        if (mode.equalsIgnoreCase("Heat")) return 1;
        if (mode.equalsIgnoreCase("Cool")) return 2;
        return 0;
    }

    // ─────────────────────────────────────────────────────
    // DISMISS + CALLBACK
    // ─────────────────────────────────────────────────────

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Fires on every close, including one with no change; isFanChange then stays false and the
        // system mode branch reports. After a failed update the restored values are what gets
        // reported.
        if (dialogCloseListener == null) return;
        if (isFanChange) {
            // Fan cycle 18 is reported as the "fancycle" value; otherwise the fan mode is
            // reported, 0 or 1.
            if (device.getFanCycle() == 18)
                dialogCloseListener.handleDialogClose("fancycle", String.valueOf(device.getFanCycle()));
            else
                dialogCloseListener.handleDialogClose("fanmode", String.valueOf(device.getFanMode()));
        } else {
            // Auto is reported as "autochange" with "true"; otherwise the numeric system mode is
            // reported.
            if (device.isAutoChange()) {
                dialogCloseListener.handleDialogClose("autochange", String.valueOf(device.isAutoChange()));
            } else {
                dialogCloseListener.handleDialogClose("systemmode", String.valueOf(device.getSystemMode()));
            }
        }
    }

    private void selectFanModeFromDevice() {
        // Fan cycle 18 takes precedence over fan mode; a fan mode other than 0 or 1 leaves the fan
        // picker unselected.
        int fanCycle = device.getFanCycle();
        int fanMode = device.getFanMode();
        if (fanCycle == 18) setFanMode("IAQ");
        else if (fanMode == 0) setFanMode("Auto");
        else if (fanMode == 1) setFanMode("On");
    }

    @Override
    public void showDevice(Thermostat device) {
        // The presenter calls this on success. The returned device becomes the current one before
        // it is posted and the dialog closes, so onDismiss reports from the server's values.
        DialogUtils.getInstance().dismissProgressDialog();
        this.device = device;
        org.greenrobot.eventbus.EventBus.getDefault().post(device);
        dismissAllowingStateLoss();
    }

    public void setPresenter(ModeControlContract.ModeControlPresenter presenter) { this.presenter = presenter; }

    @Override
    public void showError(String error) {
        DialogUtils.getInstance().dismissProgressDialog();
        // Restores before the context check, so the device fields roll back even when the dialog
        // is no longer attached.
        restoreDeviceState();
        if (context == null) return;
        if (error == null || error.isEmpty())
             DialogUtils.getInstance().showAlert(context, getString(R.string.internal_error));
        else DialogUtils.getInstance().showAlert(context, error);
    }

    private void saveDeviceState() {
        // Covers every field that applySelection can change, so restoreDeviceState brings back
        // exactly the values from before the last change.
        savedFanMode = device.getFanMode();
        savedFanCycle = device.getFanCycle();
        savedSystemMode = device.getSystemMode();
        savedDehumidificationSetpoint = device.getDehumidificationSetpoint();
        savedHumiditySetpoint = device.getHumiditySetpoint();
        savedAutoChange = device.isAutoChange();
        savedEmergencyHeat = device.isEmergencyHeat();
        hasSavedState = true;
    }

    private void restoreDeviceState() {
        // Before any change has been applied there is no snapshot, and the device is left
        // untouched.
        if (!hasSavedState) return;
        device.setFanMode(savedFanMode);
        device.setFanCycle(savedFanCycle);
        device.setSystemMode(savedSystemMode);
        device.setDehumidificationSetpoint(savedDehumidificationSetpoint);
        device.setHumiditySetpoint(savedHumiditySetpoint);
        device.setAutoChange(savedAutoChange);
        device.setEmergencyHeat(savedEmergencyHeat);
    }

    /**
     * Receives one key and value on close: "fancycle", "fanmode", "autochange" or "systemmode".
     */
    public interface DialogCloseListener {
        void handleDialogClose(String type, String updateValue);
    }

    private void syncHumidityAndFanFromDevice() {
        // Stays 0 when no branch sets it, and setHumidity then selects Off.
        int humidityValue = 0;

        // Humidity picker
        switch (device.getHumidityMode()) {
            case 1:
                // For humidity mode 1, a fan-type dehumidification appliance always shows its
                // setpoint. E.g. a setpoint of 55 against the 40% to 80% list selects index 3.
                if (device.getDehumidificationAppliance() == FanMode.WITHOUTFAN.ordinal() ||
                        device.getDehumidificationAppliance() == FanMode.FAN.ordinal()) {
                    humidityValue = device.getDehumidificationSetpoint();
                } else {
                    // System modes 0 and 1, and mode 2 with auto change, collapse the humidity
                    // column; only mode 2 without auto change shows the setpoint, and other modes
                    // fall to Off.
                    switch (device.getSystemMode()) {
                        case 0:
                        case 1: hideFanControls(); break;
                        case 2:
                            if (!device.isAutoChange()) humidityValue = device.getDehumidificationSetpoint();
                            else hideFanControls();
                            break;
                    }
                }
                break;
            case 2:
            case 3:
                humidityValue = device.getHumiditySetpoint();
                break;
        }
        // Must run after setupPicker for the humidity picker, which installs the values being
        // searched.
        setHumidity(String.valueOf(humidityValue));
    }

    private void hideFanControls() {
        // Collapses the humidity column and its divider, leaving a weight sum of 2 for the two
        // remaining columns.
        geoxBinding.parentLinearLayout.setWeightSum(2.0f);
        geoxBinding.humidityLinear.setVisibility(View.GONE);
        geoxBinding.humidityVerticalBar.setVisibility(View.GONE);
    }

    private void syncSystemModeFromDevice() {
        int legacy = device.getSystemMode();
        // With emergency heat on, system mode 1 is shown as the emergency heat entry, not Heat,
        // and any unlisted mode value shows Heat.
        if (device.isEmergencyHeat()) {
            if (device.isAutoChange()) setSystemMode(getString(R.string.auto));
            else {
                switch (legacy) {
                    case 1: setSystemMode(getString(R.string.emer_heat)); break;
                    case 0: setSystemMode(getString(R.string.off)); break;
                    case 2: setSystemMode(getString(R.string.cool)); break;
                    default: setSystemMode(getString(R.string.heat)); break;
                }
            }
        } else {
            // A missing capability reads as 4, as in the option builders; 4, the full list, shows
            // the thermostat's mode as 0 does.
            switch (device.getSystemModeCapability() != null ? device.getSystemModeCapability() : 4) {
                case 0:
                case 4: setSystemMode(getModeLabel()); break;
                // Capabilities 1 and 2 show Off when the device's mode is one the list lacks, e.g.
                // mode 2 with capability 1; mode values not listed leave the picker unselected.
                case 1:
                    switch (legacy) {
                        case 0:
                        case 2: setSystemMode(getString(R.string.off)); break;
                        case 1: setSystemMode(getString(R.string.heat)); break;
                    }
                    break;
                case 2:
                    switch (legacy) {
                        case 0:
                        case 1: setSystemMode(getString(R.string.off)); break;
                        case 2: setSystemMode(getString(R.string.cool)); break;
                    }
                    break;
                case 3:
                    switch (legacy) {
                        case 0: setSystemMode(getString(R.string.off)); break;
                        case 1: setSystemMode(getString(R.string.heat)); break;
                        case 2: setSystemMode(getString(R.string.cool)); break;
                    }
                    break;
            }
        }
    }

    private String getModeLabel() {
        // Auto change takes precedence over the numeric mode; an unknown mode value also shows
        // "Auto".
        if (device.isAutoChange()) return "Auto";
        switch (device.getSystemMode()) {
            case 0: return "Off";
            case 1: return "Heat";
            case 2: return "Cool";
            default: return "Auto";
        }
    }

    private void positionDialog() {
        // Without an anchor the dialog keeps its default position.
        if (anchorPosition == null) return;
        Window window = getDialog().getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // With CENTER gravity, y shifts the dialog from the screen center. E.g. an anchor y of 900
        // and an 80 dp conversion of 240 px give 660.
        params.y = (int) anchorPosition[1] - DialogUtils.getInstance().dpToPx(getActivity(), 80.0f);
        window.setAttributes(params);
    }
}
