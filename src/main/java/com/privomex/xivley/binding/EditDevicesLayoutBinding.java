/*
 * Holds the three header views as public final fields, set once by the constructor and never
 * reassigned, so callers read them straight from the binding.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the devices section header: the edit holder with its text and the add holder.
 */
public abstract class EditDevicesLayoutBinding extends ViewDataBinding {

    public final LinearLayout holderAddDevices;

    public final LinearLayout holderEditDevices;

    public final TextView txtEditDevices;

    /**
     * Parameters follow field declaration order. The two LinearLayout arguments share one type, so
     * swapping them still compiles but swaps the holders.
     */
    protected EditDevicesLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout holderAddDevices
            , LinearLayout holderEditDevices
            , TextView txtEditDevices
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.holderAddDevices = holderAddDevices;
        this.holderEditDevices = holderEditDevices;
        this.txtEditDevices = txtEditDevices;
    }
}
