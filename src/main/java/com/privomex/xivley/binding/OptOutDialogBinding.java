/*
 * Holds the opt-out popup's three buttons as public final fields, assigned once by a subclass that
 * finds the views, so code holding the binding reads them directly.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

/**
 * Opt-out popup: close, yes and no buttons.
 */
public abstract class OptOutDialogBinding extends ViewDataBinding {

    public final ImageButton btnClose;

    public final Button btnOptOutNo;

    public final Button btnOptOutYes;

    protected OptOutDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageButton btnClose
            , Button btnOptOutNo
            , Button btnOptOutYes
    ) {
        // Assignments are unchecked; the subclass decides which view lands in each field.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.btnOptOutNo = btnOptOutNo;
        this.btnOptOutYes = btnOptOutYes;
    }
}
