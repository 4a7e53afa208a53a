/*
 * Shows a humidity setpoint picker in a dimmed popup placed relative to an anchor point, and sends
 * the chosen entry to the activity's DeviceDashboardViewModel. onCreateView builds the entry list
 * from the thermostat's humidityMode, configures the picker, binds the shared view model and
 * preselects the device's current setpoint. Scroll and value-change callbacks both go to
 * commitSelection. It acts only when scrolling is idle and the index differs from selectedIndex,
 * then shows a progress dialog, calls setHumidity with the displayed text and closes the popup.
 * The Context is held only between onAttach and onDetach.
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
import com.privomex.xivley.util.DialogUtils
import com.privomex.xivley.app.model.schedule.Thermostat
import com.privomex.xivley.util2.AppUtils
import com.privomex.xivley.binding.ModeControlBinding
import com.privomex.xivley.model.FanMode
import com.privomex.xivley.model.HumidityMode
import com.luxproducts.homecomfort.thermostat.R
import com.shawnlin.numberpicker.NumberPicker
import java.util.Locale

/**
 * Only index 1 of anchor is read, and the Thermostat's fields decide both the entry list and the
 * preselected entry.
 */
class HumidityModePopup(private val anchor: FloatArray?, private val deviceInfo: Thermostat) : AppCompatDialogFragment(), View.OnClickListener, NumberPicker.OnScrollListener, NumberPicker.OnValueChangeListener {

    // The framework rebuilds a dialog through this constructor; onCreateView then closes it.
    constructor() : this(null, Thermostat())

    /**
     * Set in onAttach and cleared in onDetach; the non-null assertions on it assume the view is
     * being built, or the picker is firing, while the fragment is attached.
     */
    private var context:Context? = null
    private lateinit var viewModel: DeviceDashboardViewModel
    private lateinit var viewBinding: ModeControlBinding
    /**
     * Index of the entry treated as already applied; it starts at the device's current entry, so
     * landing back on that entry sends nothing.
     */
    private var selectedIndex:Int = 0
    /**
     * Last state reported by onScrollStateChange; it starts at 0 and gates commitSelection.
     */
    private var scrollState:Int = 0
    private lateinit var humidityValues:Array<String>

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.context = context
    }

    override fun onDetach() {
        this.context = null
        super.onDetach()
    }

    override fun onStart() {
        super.onStart()

        // onCreateDialog set a dim of 0.5; this lowers it to 0.1 every time the fragment starts
        // and removes the default window background.
        val window = dialog!!.window
        val params = window!!.attributes
        params.dimAmount = 0.1f

        window.attributes = params
        window.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):View? {
        // A dialog rebuilt from saved state came through the no-argument constructor and has no
        // device; it closes itself and inflates no view.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss()
            return null
        }
        // Runs before inflation and relies on the dialog window already existing when the view is
        // requested.
        positionDialog()
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mode_control_popup, container, false)
        // initPicker must come before selectCurrentValue, which looks up the displayedValues that
        // configurePicker installs.
        initPicker()
        bindViewModel()
        bindClickListener()
        selectCurrentValue()
        return viewBinding.root
    }

    private fun bindClickListener() {
        viewBinding.borderLayout.setOnClickListener(this)
    }

    private fun initPicker() {
        humidityValues = buildHumidityValues().toTypedArray()
        viewBinding.ivModeControl.setImageResource(R.drawable.classic_dashboard_humidity_mode_popup)
        configurePicker(viewBinding.modePicker)
    }

    private fun bindViewModel() {
        viewModel = ViewModelProvider(requireActivity()).get(DeviceDashboardViewModel::class.java)
        viewBinding.model = viewModel
    }

    private fun buildHumidityValues():ArrayList<String> {
        val items = arrayListOf<String>()

        // Any humidityMode other than 1, 2 or 3 leaves both bounds at 0, so the list is just "0%"
        // plus the off entry.
        var minSetpoint = 0
        var maxSetpoint = 0
        when(deviceInfo.humidityMode) {
            1 -> {
                minSetpoint = 40
                maxSetpoint = 80
            }
            2, 3 -> {
                minSetpoint = 10
                maxSetpoint = 60
            }
        }

        // The range is inclusive and steps by 5. Mode 1 gives 40% to 80% (9 entries) and modes 2
        // and 3 give 10% to 60% (11 entries). The uppercased off text is always appended last, for
        // 10 or 12 entries in total.
        for(s in minSetpoint..maxSetpoint step 5)
            items.add(s.toString() + "%")
        items.add(context!!.getString(R.string.off).uppercase(Locale.US))
        return items
    }

    private fun selectCurrentValue() {
        // Stays 0 when mode 1 meets neither condition below; mode 1 has no 0% entry, so
        // indexOfValue falls back to the off entry.
        var setpoint = 0
        when(deviceInfo.humidityMode) {
            1 -> {
                // The dehumidification setpoint is shown when the appliance ordinal is WITHOUTFAN
                // or FAN, or when systemMode is 2 and isAutoChange is false.
                if(deviceInfo.dehumidificationAppliance == FanMode.WITHOUTFAN.ordinal || deviceInfo.dehumidificationAppliance == FanMode.FAN.ordinal)
                    setpoint = deviceInfo.dehumidificationSetpoint
                else if(deviceInfo.systemMode == 2 && !deviceInfo.isAutoChange)
                    setpoint = deviceInfo.dehumidificationSetpoint
            }
            2, 3 -> {
                setpoint = deviceInfo.humiditySetpoint
            }
        }
        selectValue(setpoint.toString())
    }

    private fun selectValue(value:String) {
        // A setpoint of -1 is mapped to the off string resource before matching.
        val selectedValue = if(value == "-1") context!!.getString(R.string.off) else value
        // Example: mode 1 with setpoint 55 matches "55%" at index 3 (40, 45, 50, 55). A value off
        // the 5-step grid, such as 57, matches nothing and lands on the last entry.
        selectedIndex = indexOfValue(viewBinding.modePicker.displayedValues, selectedValue)
        viewBinding.modePicker.value = selectedIndex
    }

    // Entries end in "%", which is dropped before comparing; without a match the last entry is used
    private fun indexOfValue(values: Array<String>, target:String): Int {
        var idx = 0
        values.forEachIndexed { index, s ->
            if(s != "Off") {
                val d = s.substring(0, s.length - 1)
                if (d == target)
                    return index
            }
            idx = index
        }
        return idx
    }

    private fun configurePicker(picker: NumberPicker) {
        picker.minValue = 0
        // maxValue is the last index, so picker values map one-to-one onto positions in
        // humidityValues.
        picker.maxValue = humidityValues.size - 1
        // With wrapping off, scrolling stops at the first entry and at the off entry instead of
        // cycling round.
        viewBinding.modePicker.wrapSelectorWheel = false
        picker.displayedValues = humidityValues
        picker.typeface = ResourcesCompat.getFont(context!!, R.font.gotham_bold)
        picker.setOnValueChangedListener(this)
        picker.setOnScrollListener(this)
        // Input is disabled without a network connection, and also when humidityMode equals
        // HumidityMode.AUTO's ordinal.
        picker.isEnabled = AppUtils.isNetworkConnected(context) && deviceInfo.humidityMode != HumidityMode.AUTO.ordinal
    }

    override fun onClick(view: View) {
        if(view.id == R.id.border_layout) {
            dismiss()
        }
    }

    override fun onScrollStateChange(picker: NumberPicker, scrollState: Int) {
        this.scrollState = scrollState
        // Only network connectivity is rechecked here, on every scroll-state change, before trying
        // to commit.
        picker.isEnabled = AppUtils.isNetworkConnected(context)
        commitSelection(picker)
    }

    override fun onValueChange(picker: NumberPicker, p1: Int, p2: Int) {
        picker.isEnabled = AppUtils.isNetworkConnected(context)
        // A change reported while the wheel is still moving is ignored by commitSelection; the
        // commit happens once the scroll state returns to idle.
        commitSelection(picker)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window!!
        // Tapping outside the window cancels the popup without calling setHumidity.
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val layoutParams =  window.attributes
        layoutParams.dimAmount = 0.5f
        window.attributes = layoutParams
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    // Places the popup at the bottom, offset from the anchor's y coordinate
    private fun positionDialog() {
        // Without an anchor, the window keeps its default gravity and position.
        if(anchor == null)
            return

        val dialog = this.dialog!!
        val window = dialog.window!!
        window.setGravity(Gravity.CENTER or Gravity.BOTTOM)

        val rect = window.attributes
        // With bottom gravity, y is the offset from the bottom edge: anchor[1] plus 35dp converted
        // to pixels.
        rect.y = (anchor[1] + DialogUtils.getInstance().dpToPx(context, 35f)).toInt()

        window.attributes = rect
    }

    private fun commitSelection(picker:NumberPicker) {
        // Both checks are needed: a moving wheel reports intermediate values, and an unchanged
        // index means that entry is already in effect.
        if(scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE && selectedIndex != picker.value) {
            selectedIndex = picker.value
            DialogUtils.getInstance().showProgressDialog(context)
            // setHumidity receives the displayed text, such as "55%" or the uppercased off text,
            // not a number.
            val value = viewBinding.modePicker.displayedValues[selectedIndex]
            viewModel.setHumidity(value)
            // dismissAllowingStateLoss does not throw if the callback arrives after the fragment's
            // state has been saved.
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Equivalent to calling the two-argument constructor.
         */
        fun create(anchor: FloatArray?, deviceInfoModel: Thermostat): HumidityModePopup {
            return HumidityModePopup(anchor, deviceInfoModel)
        }
    }
}
