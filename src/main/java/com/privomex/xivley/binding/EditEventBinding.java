/*
 * Gives the event editor direct access to its eleven views as public final fields. It carries no
 * data or binding logic of its own, and a subclass supplies the views through the protected
 * constructor.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the edit-event dialog: labels, the start, end and temperature values with their edit
 * actions, and the accept button.
 */
public abstract class EditEventBinding extends ViewDataBinding {

    public final Button btnAccept;

    public final TextView lblEndTime;

    public final TextView lblEvent;

    public final TextView lblStartTime;

    public final TextView lblTemp;

    /**
     * Start, end and temperature each have a value text and an edit-action text, declared side by
     * side.
     */
    public final TextView txtEndTimeEditAction;

    public final TextView txtEndTimeValue;

    public final TextView txtStartTimeEditAction;

    public final TextView txtStartTimeValue;

    public final TextView txtTempEditAction;

    public final TextView txtTempValue;

    /**
     * The ten TextView parameters share one type, so the compiler cannot catch a swapped pair;
     * each argument must match the field of the same name, in declaration order. _localFieldCount
     * goes to the base class unchanged.
     */
    protected EditEventBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button btnAccept
            , TextView lblEndTime
            , TextView lblEvent
            , TextView lblStartTime
            , TextView lblTemp
            , TextView txtEndTimeEditAction
            , TextView txtEndTimeValue
            , TextView txtStartTimeEditAction
            , TextView txtStartTimeValue
            , TextView txtTempEditAction
            , TextView txtTempValue
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAccept = btnAccept;
        this.lblEndTime = lblEndTime;
        this.lblEvent = lblEvent;
        this.lblStartTime = lblStartTime;
        this.lblTemp = lblTemp;
        this.txtEndTimeEditAction = txtEndTimeEditAction;
        this.txtEndTimeValue = txtEndTimeValue;
        this.txtStartTimeEditAction = txtStartTimeEditAction;
        this.txtStartTimeValue = txtStartTimeValue;
        this.txtTempEditAction = txtTempEditAction;
        this.txtTempValue = txtTempValue;
    }
}
