package com.privomex.xivley.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding for the close-and-info header that popups include; the popups find its buttons by id
 * (btnClose, btnInfo), so it exposes no view fields.
 */
public abstract class InfoCloseBaseBinding extends ViewDataBinding {

    /**
     * There are no view fields, so only the component, the root and the observed field count reach
     * the parent.
     */
    protected InfoCloseBaseBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }
}
