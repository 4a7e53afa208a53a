/*
 * Exposes the seven weekday containers of the schedule screen's included day row as public final
 * fields, assigned once in the constructor and reached through ScheduleBaseBinding's layoutDays.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * The row of weekday layouts of the schedule screen.
 */
public abstract class ScheduleDaysLayoutBinding extends ViewDataBinding {

    public final LinearLayout lytFriday;

    public final LinearLayout lytMonday;

    public final LinearLayout lytSaturday;

    public final LinearLayout lytSunday;

    public final LinearLayout lytThursday;

    public final LinearLayout lytTuesday;

    public final LinearLayout lytWednesday;

    /**
     * Parameters come in alphabetical order of field name, not weekday order, so callers must
     * match them by name: Friday comes first and Wednesday last.
     */
    protected ScheduleDaysLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout lytFriday
            , LinearLayout lytMonday
            , LinearLayout lytSaturday
            , LinearLayout lytSunday
            , LinearLayout lytThursday
            , LinearLayout lytTuesday
            , LinearLayout lytWednesday
    ) {
        // The count is passed straight to the base class, which sizes its observed-field table
        // with it.
        super(_bindingComponent, _root, _localFieldCount);
        this.lytFriday = lytFriday;
        this.lytMonday = lytMonday;
        this.lytSaturday = lytSaturday;
        this.lytSunday = lytSunday;
        this.lytThursday = lytThursday;
        this.lytTuesday = lytTuesday;
        this.lytWednesday = lytWednesday;
    }
}
