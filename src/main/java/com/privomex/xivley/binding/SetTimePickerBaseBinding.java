/*
 * Exposes a confirm button, a SingleDateAndTimePicker and a title as public final fields, each set
 * once by the constructor from views a subclass provides.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

public abstract class SetTimePickerBaseBinding extends ViewDataBinding {

    public final Button confirmButton;

    public final SingleDateAndTimePicker timePicker;

    public final TextView title;

    /**
     * ViewDataBinding receives the component, root and field count, and the three views are stored
     * unchanged.
     */
    protected SetTimePickerBaseBinding(Object _bindingComponent, View _root,
                                       int _localFieldCount,
                                       Button confirmButton,
                                       SingleDateAndTimePicker timePicker,
                                       TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmButton = confirmButton;
        this.timePicker = timePicker;
        this.title = title;
    }
}
