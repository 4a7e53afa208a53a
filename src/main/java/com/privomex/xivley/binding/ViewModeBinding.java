/*
 * Keeps the device-view popup's classic and modern buttons and their labels as public final views,
 * assigned once by the constructor after the data-binding base class receives the binding
 * component, root and observed-field count.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Device view popup: the classic and modern view buttons and their labels.
 */
public abstract class ViewModeBinding extends ViewDataBinding {

    public final ImageView btnClassicView;

    public final ImageView btnModernView;

    public final TextView tvClassicView;

    public final TextView tvModernView;

    protected ViewModeBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView btnClassicView
            , ImageView btnModernView
            , TextView tvClassicView
            , TextView tvModernView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClassicView = btnClassicView;
        this.btnModernView = btnModernView;
        this.tvClassicView = tvClassicView;
        this.tvModernView = tvModernView;
    }
}
