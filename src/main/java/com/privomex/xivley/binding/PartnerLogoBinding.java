/*
 * Keeps the partner row's single logo ImageView as a public final field that a subclass supplies
 * once through the constructor.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

/**
 * One partner row: the partner logo.
 */
public abstract class PartnerLogoBinding extends ViewDataBinding {

    public final ImageView imageView;

    protected PartnerLogoBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }
}
