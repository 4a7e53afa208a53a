package com.privomex.xivley.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The classic dashboard screen. No caller reads its views yet, so it holds none.
 */
public abstract class ThermostatDashboardBinding extends ViewDataBinding {

    protected ThermostatDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
