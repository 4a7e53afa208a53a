/*
 * Exposes a root RelativeLayout and two NumberPicker widgets from an external picker library, a
 * left one and a right one, as final fields set once through the constructor.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.shawnlin.numberpicker.NumberPicker;

public abstract class NumberPickerBinding extends ViewDataBinding {

    public final NumberPicker numberPickerLeft;

    public final NumberPicker numberPickerRight;

    public final RelativeLayout rootLayout;

    /**
     * The parameter order (root, left, right) differs from the field-declaration order, so callers
     * must pass the root first.
     */
    protected NumberPickerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RelativeLayout rootLayout
            , NumberPicker numberPickerLeft
            , NumberPicker numberPickerRight
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.numberPickerLeft = numberPickerLeft;
        this.numberPickerRight = numberPickerRight;
    }

}
