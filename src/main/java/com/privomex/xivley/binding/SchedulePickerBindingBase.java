/*
 * Holds the four views of the schedule picker layout in public final fields, set once by the
 * subclass constructor.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

public abstract class SchedulePickerBindingBase extends ViewDataBinding {

    protected SchedulePickerBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , ImageButton btnClose
            , LinearLayout btnPauseSchedule
            , LinearLayout btnScheduleOff
            , SingleDateAndTimePicker timePicker
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        // btnPauseSchedule and btnScheduleOff are typed as LinearLayout, so click handling is set
        // on the layouts themselves.
        this.btnPauseSchedule = btnPauseSchedule;
        this.btnScheduleOff = btnScheduleOff;
        this.timePicker = timePicker;
    }
    public final ImageButton btnClose;
    public final LinearLayout btnPauseSchedule;
    public final LinearLayout btnScheduleOff;
    public final SingleDateAndTimePicker timePicker;
}
