/*
 * Shows a small popup with a wheel picker for a thermostat's system mode and sends the chosen mode
 * to the shared DashboardViewModel. When the view is created, a mode list is built from the
 * Thermostat's mode and staging fields and loaded into the picker. The picker is then moved to the
 * label that matches the device's current state. A new choice is sent only when the picker is idle
 * on a value different from the stored index; a progress dialog is then shown and the popup
 * closes.
 */
package com.privomex.xivley.ui.features.dashboard.viewmodel

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.content.res.ResourcesCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.privomex.xivley.app.model.schedule.Thermostat
import com.privomex.xivley.binding.ModeControlBinding
import com.privomex.xivley.model.DeviceModel
import com.privomex.xivley.util.DialogUtils
import com.privomex.xivley.util2.AppUtils
import com.luxproducts.homecomfort.thermostat.R
import com.shawnlin.numberpicker.NumberPicker

/**
 * The anchor's element at index 1 gives the vertical offset, and the Thermostat decides which
 * modes are offered.
 */
class ModeControlDialog(private var anchorPosition: FloatArray?,
                        private val deviceInfo: Thermostat) : AppCompatDialogFragment(), View.OnClickListener, NumberPicker.OnScrollListener, NumberPicker.OnValueChangeListener {

    // The framework rebuilds a dialog through this constructor; onCreateView then closes it.
    constructor() : this(null, Thermostat())

    companion object Factory {
        // Only forwards to the primary constructor; a null fs skips positioning.
        fun create(fs: FloatArray?, deviceInfoModel: Thermostat): ModeControlDialog {
            return ModeControlDialog(fs, deviceInfoModel)
        }
    }

    private lateinit var binding: ModeControlBinding
    private lateinit var viewModel: DashboardViewModel
    private lateinit var systemModeValues: Array<String>
    private var useCustomModes = false
    private var scrollState = 0
    /**
     * Index treated as current; it is updated on each send, so a second callback for the same stop
     * sends nothing.
     */
    private var selectedSystemModeIndex = 0
    /**
     * Set in onAttach and cleared in onDetach; the uses below dereference it with !!, so they
     * expect the fragment to be attached.
     */
    private var mContext: Context? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onDetach() {
        mContext = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()
        // Runs after onCreateDialog, so the 0.1 dim set here replaces the 0.5 set there.
        dialog!!.window!!.let { window ->
            val windowParams = window.attributes
            windowParams.dimAmount = 0.1f // Set the desired dimAmount here
            window.attributes = windowParams
            window.setBackgroundDrawableResource(android.R.color.transparent)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A dialog rebuilt from saved state came through the no-argument constructor and has no
        // device; it closes itself and inflates no view.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return null
        }
        // Reads dialog, which DialogFragment has already created by the time onCreateView runs.
        positionDialog()
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_mode_control_popup, container, false)
        // The picker must hold its labels before showCurrentMode, which looks the current mode up
        // in them.
        setupModePicker()
        setupViewModel()
        setClickListeners()
        showCurrentMode()
        return binding.root
    }

    private fun setClickListeners() {
        binding.borderLayout.setOnClickListener(this)
    }

    private fun setupModePicker() {
        systemModeValues = buildSystemModes()
        binding.ivModeControl.setImageResource(R.drawable.classic_dashboard_system_mode_popup)
        binding.modePicker.let { configurePicker(it) }
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(requireActivity())[DashboardViewModel::class.java]
        binding.model = viewModel
    }

    private val isCustomModeAvailable: Boolean
        get() = when {
            // GEO models need system type 2 and a positive stage-2 heat offset; all others need
            // type 2, a positive auxiliary offset and balancePointLow equal to -1.
            deviceInfo.deviceModel == DeviceModel.GEO.ordinal -> {
                deviceInfo.systemType == 2 && deviceInfo.stage2OffsetHeat > 0
            }
            else -> {
                deviceInfo.systemType == 2 && deviceInfo.stageAuxiliaryOffset > 0 && deviceInfo.balancePointLow == -1
            }
        }

    private fun buildSystemModes(): Array<String> {
        val unitSystemMode = deviceInfo.mode
        val systemModes: Array<String>
        useCustomModes = isCustomModeAvailable
        if (useCustomModes) {
            val resources = mContext?.resources
            systemModes = resources!!.getStringArray(R.array.system_modes)
            // Custom list by mode: 1 gives three entries and 3 gives four, both led by EMERHEAT;
            // any other mode returns the system_modes string array.
            when (unitSystemMode) {
                1 -> {
                    return arrayOf("EMERHEAT", "HEAT", "OFF")
                }
                3 -> {
                    return arrayOf("EMERHEAT", "HEAT", "COOL", "OFF")
                }
            }
        } else {
            // Mode 1 offers heat, 2 offers cool and 3 offers both, each followed by OFF; any other
            // mode, such as 0, gets HEAT, COOL, AUTO, OFF.
            when (unitSystemMode) {
                1 -> {
                    return arrayOf("HEAT", "OFF")
                }
                2 -> {
                    return arrayOf("COOL", "OFF")
                }
                3 -> {
                    return arrayOf("HEAT", "COOL", "OFF")
                }
            }
            systemModes = arrayOf("HEAT", "COOL", "AUTO", "OFF")
        }
        return systemModes
    }

    private fun showCurrentMode() {
        // With emergency heat, auto-change wins, then systemMode 1 picks the emergency-heat label;
        // otherwise systemMode 0 gives off, 2 gives cool and any other value gives heat.
        when (deviceInfo.isEmergencyHeat) {
            true -> when {
                deviceInfo.isAutoChange -> {
                    selectMode(getString(R.string.auto))
                }
                deviceInfo.systemMode == 1 -> {
                    selectMode(getString(R.string.emer_heat))
                }
                else -> {
                    when (deviceInfo.systemMode) {
                        0 -> {
                            selectMode(getString(R.string.off))
                        }
                        1 -> {
                            selectMode(getString(R.string.heat))
                        }
                        2 -> {
                            selectMode(getString(R.string.cool))
                        }
                        else -> {
                            selectMode(getString(R.string.heat))
                        }
                    }
                }
            }
            else -> {
                val systemMode = deviceInfo.systemMode
                // Without emergency heat the device's mode decides: for mode 1, systemMode 2 shows
                // off, and for mode 2, systemMode 1 shows off. Pairs not listed select nothing,
                // leaving the picker and stored index untouched.
                when (deviceInfo.mode) {
                    0 -> {
                        selectMode(getAutoModeText())
                    }
                    1 -> {
                        when (systemMode) {
                            0, 2 -> {
                                selectMode(getString(R.string.off))
                            }
                            1 -> {
                                selectMode(getString(R.string.heat))
                            }
                        }
                    }
                    2 -> {
                        when (systemMode) {
                            0, 1 -> {
                                selectMode(getString(R.string.off))
                            }
                            2 -> {
                                selectMode(getString(R.string.cool))
                            }
                        }
                    }
                    3 -> {
                        when (systemMode) {
                            0 -> {
                                selectMode(getString(R.string.off))
                            }
                            1 -> {
                                selectMode(getString(R.string.heat))
                            }
                            2 -> {
                                selectMode(getString(R.string.cool))
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Used for mode 0: the auto label when auto-change is on, otherwise the label for systemMode
     * 0, 1 or 2, and auto for any other value.
     */
    private fun getAutoModeText(): String {
        if (deviceInfo.isAutoChange) {
            return mContext!!.getString(R.string.auto)
        }
        var autoModeText = mContext!!.getString(R.string.auto)
        when (deviceInfo.systemMode) {
            0 -> {
                autoModeText = mContext!!.getString(R.string.off)
            }
            1 -> {
                autoModeText = mContext!!.getString(R.string.heat)
            }
            2 -> {
                autoModeText = mContext!!.getString(R.string.cool)
            }
        }
        return autoModeText
    }

    private fun selectMode(state: String) {
        // The index is stored before the picker moves, so applyModeChange sees no difference for
        // this selection.
        selectedSystemModeIndex = indexOfMode(binding.modePicker.displayedValues, state)
        binding.modePicker.value = selectedSystemModeIndex
    }

    /**
     * Case-insensitive first match, and 0 when nothing matches. Example: on [HEAT, COOL, OFF],
     * "off" gives 2 and "auto" gives 0.
     */
    private fun indexOfMode(currentModeState: Array<String>, value: String): Int {
        var modeIndex = 0
        for (i in currentModeState.indices) {
            if (currentModeState[i].equals(value, ignoreCase = true)) {
                modeIndex = i
                break
            }
        }
        return modeIndex
    }

    /**
     * Configure the [NumberPicker] view with default min value, max value and related attributes.
     *
     * @param picker [NumberPicker] to be configured
     */
    private fun configurePicker(picker: NumberPicker) {
        picker.minValue = 0
        // One value per label, so three labels give 0 to 2; wrapping is off, so the wheel stops at
        // both ends.
        picker.maxValue = systemModeValues.size - 1
        picker.wrapSelectorWheel = false
        binding.modePicker.displayedValues = systemModeValues
        picker.typeface = ResourcesCompat.getFont(mContext!!, R.font.gotham_bold)
        picker.setOnValueChangedListener(this)
        picker.setOnScrollListener(this)
        // Enabled according to AppUtils.isNetworkConnected; both picker callbacks repeat this
        // check.
        picker.isEnabled = AppUtils.isNetworkConnected(mContext)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.border_layout -> {
                // Tapping the border layout closes the popup without sending a mode.
                this.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Callback invoked when the scroll state of this number picker changes.
     *
     * @param picker The view whose state has changed.
     * @param scrollState The new scroll state of this number picker.
     */
    override fun onScrollStateChange(picker: NumberPicker, scrollState: Int) {
        // Saved before applyModeChange, which acts only when idle. During a fling, value changes
        // arrive while moving and are skipped; the later idle state sends the final value once.
        this.scrollState = scrollState
        picker.isEnabled = AppUtils.isNetworkConnected(mContext)
        applyModeChange(picker)
    }

    /**
     * Callback invoked upon updating the value of this number picker.
     *
     * @param picker  The picker.
     * @param oldVal The old value.
     * @param newVal The current (new) value.
     */
    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        picker.isEnabled = AppUtils.isNetworkConnected(mContext)
        // Sends straight away only if the last reported scroll state is idle.
        applyModeChange(picker)
    }

    /**
     * Sends the selected system mode once the picker is idle and its value has changed.
     *
     * @param view The view whose state has changed.
     */
    private fun applyModeChange(view: NumberPicker) {
        // Both callbacks can reach here for one stop; updating the index first turns the later
        // call into a no-op.
        if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE && selectedSystemModeIndex != view.value) {
            selectedSystemModeIndex = view.value
            val allModes = mContext?.resources
            val mode = allModes!!.getStringArray(R.array.system_modes)
            DialogUtils.instance.showProgressDialog(mContext)
            // The label comes from the picker's own values and goes to setSystemMode with the
            // system_modes array; index 1 on [HEAT, COOL, OFF] sends COOL.
            val currentMode = view.displayedValues[selectedSystemModeIndex]
            viewModel.setSystemMode(mode, currentMode)
            // Closes right after sending; the progress dialog shown above is not hidden here.
            dismiss()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // No title, and the window behind is dimmed; touching outside cancels the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            val windowParams = attributes
            windowParams.dimAmount = 0.5f // Set the desired dimAmount here
            attributes = windowParams
        }
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    /**
     * Positions the dialog window using the anchor position, if one was given.
     */
    private fun positionDialog() {
        // Without an anchor the window keeps its default placement.
        if (anchorPosition == null) return
        val dimenstionHolder = dialog!!.window!!
        dimenstionHolder.apply {
            // Apply gravity
            val gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
            setGravity(gravity)
            attributes.apply {
                // Offset from the anchor position
                val dpToPx = DialogUtils.instance.dpToPx(mContext, 35.0f)
                // With bottom gravity, y counts up from the bottom edge: an anchor y of 400 plus a
                // dpToPx result of 70 gives 470. Reassigning attributes applies the change.
                y = (anchorPosition!![1] + dpToPx).toInt()
                attributes = this
            }
        }
    }
}
