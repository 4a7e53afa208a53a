/*
 * Shows a popup number picker for choosing a thermostat's fan mode, placed relative to an anchor
 * point on screen. onCreateView positions the window, loads the mode names into the picker,
 * connects the dashboard view model shared through the activity and preselects the device's
 * current mode. When the picker settles on a different index, applyPickerValue shows a progress
 * dialog, passes that index to the view model's setFanMode and closes the popup. The picker is
 * enabled only while the network is reported connected, and this is rechecked on every scroll and
 * value event.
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
import com.privomex.xivley.binding.ModeControlBinding
import com.privomex.xivley.util.DialogUtils
import com.privomex.xivley.util2.AppUtils
import com.privomex.xivley.app.model.schedule.Thermostat
import com.shawnlin.numberpicker.NumberPicker
import com.luxproducts.homecomfort.thermostat.R

class FanModeDialog(
    anchorLocation: FloatArray?,
    deviceInfoModel: Thermostat,
    isGeox: Boolean
) : AppCompatDialogFragment(), View.OnClickListener, NumberPicker.OnScrollListener, NumberPicker.OnValueChangeListener{

    // The framework rebuilds a dialog through this constructor; onCreateView then closes it.
    constructor() : this(null, Thermostat(), false)

    /**
     * Screen coordinates of the anchor. Only index 1, the y value, is read, and null leaves the
     * window where it is.
     */
    private var anchorLocation: FloatArray? = anchorLocation

    private lateinit var binding: ModeControlBinding
    private lateinit var viewModel: DeviceDashboardViewModel
    private var deviceInfo: Thermostat = deviceInfoModel
    private var isGeox: Boolean = isGeox
    /**
     * Index last applied or preselected. applyPickerValue acts only when the picker's value
     * differs from it.
     */
    private var selectedValue = 0
    /**
     * Latest scroll state from the NumberPicker. A new value is applied only while this is idle.
     */
    private var scrollState = 0

    private lateinit var fanModeValues: Array<String>

    /**
     * Set between onAttach and onDetach. The helpers that read it with !! expect to run while the
     * dialog is attached.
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
        // onStart runs after onCreateDialog, so this 0.1 dim amount replaces the 0.5 set there.
        val window: Window = dialog!!.window!!
        val attributes: WindowManager.LayoutParams = window.attributes
        attributes.dimAmount = 0.1f
        window.attributes = attributes
        window.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A dialog rebuilt from saved state came through the no-argument constructor and has no
        // device; it closes itself and inflates no view.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return null
        }
        // The window already exists here because the dialog fragment builds its dialog before it
        // inflates the view.
        positionDialog()
        binding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_mode_control_popup, container, false
        )

        // Order matters: the picker needs its names before selectInitialFanMode looks them up, and
        // viewModel must be set before applyPickerValue can call it.
        initFanModes()
        initViewModel()
        setupClickListeners()
        selectInitialFanMode()
        return binding.getRoot()
    }

    private fun setupClickListeners() {
        binding!!.borderLayout.setOnClickListener(this)
    }

    private fun initFanModes() {
        val res = mContext!!.resources
        fanModeValues = res.getStringArray(R.array.fan_modes)
        binding!!.ivModeControl.setImageResource(if (isGeox) R.drawable.classic_dashboard_fan_mode_geox_popup else R.drawable.classic_dashboard_fan_mode_popup)
        configurePicker(binding!!.modePicker)
    }

    private fun initViewModel() {
        viewModel = ViewModelProvider(requireActivity()).get(DeviceDashboardViewModel::class.java)
        binding!!.setModel(viewModel)
    }

    private fun selectInitialFanMode() {
        val fanCycle: Int = deviceInfo.fanCycle
        val currentFanMode: Int = deviceInfo.fanMode
        // A fanCycle of 18 selects the third name. Otherwise any nonzero fanMode selects the first
        // name, and a fanMode of 0 selects the second.
        if (fanCycle == 18) {
            selectFanMode(fanModeValues[2])
        } else if (currentFanMode != 0) {
            when (currentFanMode) {
                1 -> selectFanMode(fanModeValues[0])
                else -> selectFanMode(fanModeValues[0])
            }
        } else {
            selectFanMode(fanModeValues[1])
        }
    }

    private fun selectFanMode(fanMode: String) {
        val index: Int = indexOf(binding!!.modePicker.displayedValues, fanMode)
        // selectedValue is set before picker.value, so a value-change callback caused by this
        // assignment finds no difference and sends nothing.
        selectedValue = index
        binding!!.modePicker.value = selectedValue
    }

    private fun configurePicker(picker: NumberPicker) {
        picker.minValue = 0
        // With n names the range is 0 to n-1, and each picker value is the index later passed to
        // setFanMode.
        picker.maxValue = fanModeValues.size - 1
        binding!!.modePicker.wrapSelectorWheel = false
        picker.displayedValues = fanModeValues
        picker.typeface = ResourcesCompat.getFont(mContext!!, R.font.gotham_bold)
        picker.setOnValueChangedListener(this)
        picker.setOnScrollListener(this)
        picker.isEnabled = AppUtils.isNetworkConnected(mContext)
    }

    private fun indexOf(strings: Array<String>, str: String): Int {
        var i = 0
        val length = strings.size
        while (i < length) {
            if (strings[i] == str) {
                return i
            }
            i++
        }
        // A name that is not found falls back to index 0, the first mode.
        return 0
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.border_layout -> dismiss()
        }
    }

    override fun onScrollStateChange(picker: NumberPicker, scrollState: Int) {
        this.scrollState = scrollState
        picker.isEnabled = AppUtils.isNetworkConnected(mContext)
        applyPickerValue(picker)
    }

    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        picker.isEnabled = AppUtils.isNetworkConnected(mContext)
        applyPickerValue(picker)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val params: WindowManager.LayoutParams = dialog.window!!.attributes
        params.dimAmount = 0.5f
        dialog.window!!.attributes = params
        dialog.setCanceledOnTouchOutside(true)

        return dialog
    }

    private fun positionDialog() {
        if (anchorLocation == null) return
        val window: Window = dialog!!.window!!
        window.setGravity(Gravity.CENTER or Gravity.BOTTOM)
        val layoutParams: WindowManager.LayoutParams = window.attributes
        // With bottom gravity, y is an offset up from the bottom edge. An anchor y of 400 plus 35
        // dp converted to 105 px gives 505.
        layoutParams.y = (anchorLocation!![1] + DialogUtils.getInstance().dpToPx(mContext, 35f)).toInt()
        window.attributes = layoutParams
    }

    private fun applyPickerValue(picker: NumberPicker?) {
        // Value changes that arrive mid-scroll are ignored here. The idle scroll-state callback
        // then applies the settled index once, and only if it differs from selectedValue.
        if (scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE && selectedValue != picker!!.value) {
            selectedValue = picker.value
            DialogUtils.getInstance().showProgressDialog(mContext)
            viewModel!!.setFanMode(selectedValue)
            dismiss()
        }
    }

    companion object{

        fun newInstance(floats: FloatArray?, deviceInfoModel: Thermostat, isGeox: Boolean): FanModeDialog {
            return FanModeDialog(floats, deviceInfoModel, isGeox)
        }
    }
}
