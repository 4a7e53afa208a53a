/*
 * Exposes six views of a date and time picker panel as public final fields: a close button, two
 * linear layouts, a relative root layout, the picker and a title. The constructor assigns each one
 * once from views a subclass supplies.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

public abstract class DateTimePickerPanelBaseBinding extends ViewDataBinding {

    public final ImageButton closeButton;

    public final LinearLayout contentLayout;

    public final LinearLayout headerLayout;

    public final RelativeLayout rootLayout;

    public final SingleDateAndTimePicker dateTimePicker;

    public final TextView title;

    /**
     * The argument order is fixed: a subclass must pass the views in this sequence, since the two
     * LinearLayout parameters sit side by side and swapping them still compiles.
     */
    protected DateTimePickerPanelBaseBinding(Object _bindingComponent, View _root,
                                             int _localFieldCount, ImageButton closeButton,
                                             LinearLayout contentLayout,
                                             LinearLayout headerLayout,
                                             RelativeLayout rootLayout,
                                             SingleDateAndTimePicker dateTimePicker,
                                             TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.contentLayout = contentLayout;
        this.headerLayout = headerLayout;
        this.rootLayout = rootLayout;
        this.dateTimePicker = dateTimePicker;
        this.title = title;
    }

}
