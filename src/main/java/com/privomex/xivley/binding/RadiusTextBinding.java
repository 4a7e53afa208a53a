package com.privomex.xivley.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * The radius help cell. No caller reads its views, so it holds none.
 */
public abstract class RadiusTextBinding extends ViewDataBinding {

    /**
     * The layout keeps only its root; the field count passes through unchanged.
     */
    protected RadiusTextBinding(Object _bindingComponent, View _root, int _localFieldCount
    ) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
