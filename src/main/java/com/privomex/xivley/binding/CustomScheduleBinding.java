/*
 * Holds the fields of the repeat-event popup for a concrete subclass to fill from its layout.
 * These are a text per repeat choice, an indicator image, an accept text and a nested binding for
 * the weekday buttons. The constructor stores each value and registers customDays as a contained
 * binding, which the subclass relies on when it invalidates and executes customDays together with
 * itself.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the repeat-event popup: the repeat choices, the custom indicator, the included
 * weekday buttons and the accept action.
 */
public abstract class CustomScheduleBinding extends ViewDataBinding {

    public final CustomScheduleDayLayoutBinding customDays;

    public final ImageView customIndicator;

    public final TextView txtAccept;

    public final TextView txtCurrentDay;

    public final TextView txtCustom;

    public final TextView txtEveryDay;

    public final TextView txtEveryWeekDay;

    public final TextView txtTitle;

    /**
     * Five of the parameters are TextView, so a subclass that swaps two of them still compiles but
     * wires the wrong choice. Match each argument to its parameter name.
     */
    protected CustomScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CustomScheduleDayLayoutBinding customDays
            , ImageView customIndicator
            , TextView txtAccept
            , TextView txtCurrentDay
            , TextView txtCustom
            , TextView txtEveryDay
            , TextView txtEveryWeekDay
            , TextView txtTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.customDays = customDays;
        // Makes this binding the parent of customDays. A null customDays would fail here, so the
        // subclass must pass the nested binding.
        setContainedBinding(this.customDays);
        this.customIndicator = customIndicator;
        this.txtAccept = txtAccept;
        this.txtCurrentDay = txtCurrentDay;
        this.txtCustom = txtCustom;
        this.txtEveryDay = txtEveryDay;
        this.txtEveryWeekDay = txtEveryWeekDay;
        this.txtTitle = txtTitle;
    }
}
