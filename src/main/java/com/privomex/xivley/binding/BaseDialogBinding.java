/*
 * Holds a help dialog's close button and description text as final fields, set once by an
 * implementing subclass that finds both views in the inflated dialog and passes them in.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of a help dialog: the close button and the description text.
 */
public abstract class BaseDialogBinding extends ViewDataBinding {

    public final ImageView btnClose;

    public final TextView txtDescription;

    protected BaseDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView btnClose
            , TextView txtDescription
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.txtDescription = txtDescription;
    }
}
