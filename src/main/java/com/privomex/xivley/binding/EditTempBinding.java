/*
 * Stores the temperature editor's views and one nested binding as public final fields, filled once
 * by the protected constructor. It holds no data and runs no binding logic, so updating the screen
 * means writing to these views directly.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the edit-temperature dialog: the event times, the temperature value, the editable dial
 * (dial, progress image and touch area), the included classic hold dial and the set button.
 */
public abstract class EditTempBinding extends ViewDataBinding {

    public final Button btnSetScheduleTemp;

    public final View dialTouchArea;

    public final ImageView dialView;

    public final ImageView imgDialProgress;

    public final RelativeLayout layoutEditableDial;

    /**
     * A whole nested binding rather than a view; its own views are reached through this field.
     */
    public final DeviceDashboardBinding layoutHoldDial;

    public final TextView lblEndTime;

    public final TextView lblStartTime;

    public final TextView lblTemp;

    public final TextView txtEndTimeValue;

    public final TextView txtPreviousTemp;

    public final TextView txtStartTimeValue;

    public final TextView txtTempValue;

    /**
     * Parameters follow field declaration order. The TextView and ImageView groups each hold
     * same-typed neighbours that would still compile if swapped.
     */
    protected EditTempBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button btnSetScheduleTemp
            , View dialTouchArea
            , ImageView dialView
            , ImageView imgDialProgress
            , RelativeLayout layoutEditableDial
            , DeviceDashboardBinding layoutHoldDial
            , TextView lblEndTime
            , TextView lblStartTime
            , TextView lblTemp
            , TextView txtEndTimeValue
            , TextView txtPreviousTemp
            , TextView txtStartTimeValue
            , TextView txtTempValue
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnSetScheduleTemp = btnSetScheduleTemp;
        this.dialTouchArea = dialTouchArea;
        this.dialView = dialView;
        this.imgDialProgress = imgDialProgress;
        this.layoutEditableDial = layoutEditableDial;
        this.layoutHoldDial = layoutHoldDial;
        // setContainedBinding registers the nested binding with this one as its parent, so it must
        // follow the assignment above. It is the only child registered here.
        setContainedBinding(this.layoutHoldDial);
        this.lblEndTime = lblEndTime;
        this.lblStartTime = lblStartTime;
        this.lblTemp = lblTemp;
        this.txtEndTimeValue = txtEndTimeValue;
        this.txtPreviousTemp = txtPreviousTemp;
        this.txtStartTimeValue = txtStartTimeValue;
        this.txtTempValue = txtTempValue;
    }
}
