/*
 * Shows a popup picker of schedule types loaded from a string array resource and applies the
 * chosen one through the activity's DeviceDashboardViewModel. onCreateView positions the window,
 * fills and configures the picker, binds the shared view model and preselects the entry that
 * matches the thermostat's priorityMode. Scroll and value-change callbacks both reach
 * commitSelection. It acts only when scrolling is idle and the index has changed, then shows a
 * progress dialog, passes the picker index to setHoldMode and closes the popup.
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
import com.privomex.xivley.model.HoldType
import com.luxproducts.homecomfort.thermostat.R
import com.shawnlin.numberpicker.NumberPicker

/**
 * Only anchor[1] is read, and deviceInfo is consulted only for priorityMode when preselecting.
 */
class SchedulePopup(private val anchor: FloatArray?, private val deviceInfo: Thermostat) : AppCompatDialogFragment(), View.OnClickListener, NumberPicker.OnScrollListener, NumberPicker.OnValueChangeListener {

    /**
     * Held from onAttach to onDetach; initPicker and configurePicker assert that it is non-null.
     */
    private var context:Context? = null
    private lateinit var viewModel: DeviceDashboardViewModel
    private lateinit var viewBinding: ModeControlBinding
    private lateinit var scheduleTypes:Array<String>
    /**
     * Last reported scroll state, starting at 0; commitSelection checks it against idle.
     */
    private var scrollState:Int = 0
    /**
     * Index of the entry treated as current; it equals the preselected index until a commit
     * replaces it.
     */
    private var selectedIndex:Int = 0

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

        val window = dialog!!.window
        val params = window!!.attributes
        // Lowers the 0.5 dim from onCreateDialog to 0.1 on each start and clears the default
        // window background.
        params.dimAmount = 0.1f

        window.attributes = params
        window.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?):View {
        // Runs before inflation, so it depends on the dialog window already existing.
        positionDialog()
        viewBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_mode_control_popup, container, false)
        initPicker()
        bindViewModel()
        bindClickListener()
        // Must follow initPicker, because it reads the displayedValues that configurePicker
        // installs.
        selectCurrentSchedule()
        return viewBinding.root
    }

    private fun bindClickListener() {
        viewBinding.borderLayout.setOnClickListener(this)
    }

    private fun initPicker() {
        val res = context?.resources
        // Entry positions matter: index 0 is preselected for SCHEDULE and index 1 for HOLD, and
        // commitSelection sends the raw index.
        scheduleTypes = res!!.getStringArray(R.array.schedule_types)
        viewBinding.ivModeControl.setImageResource(R.drawable.classic_dashboard_schedule_type_popup)
        configurePicker(viewBinding.modePicker)
    }

    private fun bindViewModel() {
        viewModel = ViewModelProvider(requireActivity()).get(DeviceDashboardViewModel::class.java)
        viewBinding.model = viewModel
    }

    private fun selectCurrentSchedule() {
        // Any other priorityMode keeps this default and relies on indexOfValue's fallback to 0
        // when nothing matches.
        var value = ""
        if(deviceInfo.priorityMode == HoldType.SCHEDULE.ordinal)
            value = scheduleTypes[0]
        else if(deviceInfo.priorityMode == HoldType.HOLD.ordinal)
            value = scheduleTypes[1]

        // Matching by text finds the first equal entry. Because value came from scheduleTypes[0]
        // or [1], the result is 0 or 1 unless an earlier entry repeats the same text.
        selectedIndex = indexOfValue(viewBinding.modePicker.displayedValues, value)
        viewBinding.modePicker.value = selectedIndex
    }

    private fun configurePicker(picker: NumberPicker) {
        picker.minValue = 0
        // maxValue is the last index, so picker values equal positions in scheduleTypes.
        picker.maxValue = scheduleTypes.size - 1
        viewBinding.modePicker.wrapSelectorWheel = false
        picker.displayedValues = scheduleTypes
        picker.typeface = ResourcesCompat.getFont(context!!, R.font.gotham_bold)
        picker.setOnValueChangedListener(this)
        picker.setOnScrollListener(this)
        // Enabled only while a network connection is reported.
        picker.isEnabled = AppUtils.isNetworkConnected(context)
    }

    // First matching entry, or 0 when nothing matches
    private fun indexOfValue(values: Array<String>, target:String): Int {
        // An empty array also yields 0.
        var index = 0
        values.forEachIndexed { i, s ->
            if(s == target) {
                index = i
                return index
            }
        }
        return index
    }

    override fun onClick(view: View) {
        if(view.id == R.id.border_layout) {
            dismiss()
        }
    }

    override fun onScrollStateChange(picker: NumberPicker, scrollState: Int) {
        this.scrollState = scrollState
        // Network connectivity is rechecked on each scroll-state change before committing.
        picker.isEnabled = AppUtils.isNetworkConnected(context)
        commitSelection(picker)
    }

    override fun onValueChange(picker: NumberPicker, p1: Int, p2: Int) {
        picker.isEnabled = AppUtils.isNetworkConnected(context)
        // While the wheel is still moving the change is ignored; the idle scroll-state callback
        // commits it.
        commitSelection(picker)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val window = dialog.window!!
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val layoutParams =  window.attributes
        layoutParams.dimAmount = 0.5f
        window.attributes = layoutParams
        // Tapping outside cancels the popup without calling setHoldMode.
        dialog.setCanceledOnTouchOutside(true)
        return dialog
    }

    // Places the popup at the bottom, offset from the anchor's y coordinate
    private fun positionDialog() {
        if (anchor == null)
            return

        val dialog = this.dialog!!
        val window = dialog.window!!
        window.setGravity(Gravity.CENTER or Gravity.BOTTOM)

        val rect = window.attributes
        // With bottom gravity, y counts up from the bottom edge: anchor[1] plus 35dp in pixels.
        rect.y = (anchor[1] + DialogUtils.getInstance().dpToPx(context, 35f)).toInt()

        window.attributes = rect
    }

    private fun commitSelection(picker:NumberPicker) {
        // Skips intermediate values during a scroll and skips re-selecting the entry already in
        // effect.
        if(scrollState == NumberPicker.OnScrollListener.SCROLL_STATE_IDLE && selectedIndex != picker.value) {
            selectedIndex = picker.value
            DialogUtils.getInstance().showProgressDialog(context)
            // The picker index, not the entry text, is passed to setHoldMode.
            viewModel.setHoldMode(selectedIndex)
            // dismissAllowingStateLoss does not throw if the callback comes after state has been
            // saved.
            dismissAllowingStateLoss()
        }
    }

    companion object {
        /**
         * Equivalent to calling the two-argument constructor.
         */
        fun create(anchor: FloatArray?, deviceInfoModel: Thermostat): SchedulePopup {
            return SchedulePopup(anchor, deviceInfoModel)
        }
    }
}
