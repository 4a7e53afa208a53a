/*
 * Abstract base for a mode-control layout. It holds the layout's border, icon and mode
 * NumberPicker, along with the DeviceDashboardViewModel stored through setModel. getModel returns
 * whatever was last stored in mModel, which is null until setModel runs.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.shawnlin.numberpicker.NumberPicker;

public abstract class ModeControlBinding extends ViewDataBinding {

    protected com.privomex.xivley.ui.features.dashboard.viewmodel.DeviceDashboardViewModel mModel;
    public final RelativeLayout borderLayout;
    public final ImageView ivModeControl;
    public final NumberPicker modePicker;

    /**
     * The three views arrive already located and are stored as-is. The observed-field count goes
     * to ViewDataBinding.
     */
    protected ModeControlBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout borderLayout
        , ImageView ivModeControl
        , NumberPicker modePicker
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.borderLayout = borderLayout;
        this.ivModeControl = ivModeControl;
        this.modePicker = modePicker;
    }

    public abstract void setModel(com.privomex.xivley.ui.features.dashboard.viewmodel.DeviceDashboardViewModel model);

    public com.privomex.xivley.ui.features.dashboard.viewmodel.DeviceDashboardViewModel getModel() {
        return mModel;
    }
}
