/*
 * Stores the single RecyclerView of the select-device layout, which a concrete subclass supplies.
 * It registers no nested binding and holds no other state.
 */
package com.privomex.xivley.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Holds the device type list of the select-device screen.
 */
public abstract class DeviceTypeListBaseBinding extends ViewDataBinding {

    public final RecyclerView deviceTypeList;

    protected DeviceTypeListBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView deviceTypeList
    ) {
        // The list is stored as given; nothing here attaches an adapter to it.
        super(_bindingComponent, _root, _localFieldCount);
        this.deviceTypeList = deviceTypeList;
    }
}
