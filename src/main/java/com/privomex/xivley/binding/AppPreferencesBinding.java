package com.privomex.xivley.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the app preferences screen; no caller reads any of its views.
 */
public abstract class AppPreferencesBinding extends ViewDataBinding {

    /**
     * Holds no views; it only passes _localFieldCount up to ViewDataBinding.
     */
    protected AppPreferencesBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
