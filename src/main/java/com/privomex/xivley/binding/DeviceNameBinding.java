package com.privomex.xivley.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of a device settings row: the value text and the device name field.
 */
public abstract class DeviceNameBinding extends ViewDataBinding {

    public final EditText deviceNameEdit;

    public final TextView valueText;

    /**
     * Each view is stored as given. The superclass receives the local field count before any field
     * is set.
     */
    protected DeviceNameBinding(Object _bindingComponent, View _root, int _localFieldCount
            , EditText deviceNameEdit
            , TextView valueText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deviceNameEdit = deviceNameEdit;
        this.valueText = valueText;
    }
}
