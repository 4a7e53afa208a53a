/*
 * Exposes the settings screen's menu list and its progress row as final fields, set once by a
 * subclass.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class SettingsMenuBinding extends ViewDataBinding {

    public final LinearLayout lytProgress;

    public final RecyclerView menuSettings;

    /**
     * The shown subclass passes slot 2 as lytProgress and slot 1 as menuSettings.
     */
    protected SettingsMenuBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout lytProgress
            , RecyclerView menuSettings
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lytProgress = lytProgress;
        this.menuSettings = menuSettings;
    }

}
