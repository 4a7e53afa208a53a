/*
 * Keeps a close image button and an info text as public final fields, assigned once in the
 * constructor from views a subclass has located; ViewDataBinding gets the remaining arguments
 * unchanged.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageButtonTextBaseBinding extends ViewDataBinding {

    public final ImageButton closeButton;

    public final TextView infoText;

    protected ImageButtonTextBaseBinding(Object _bindingComponent, View _root,
                                         int _localFieldCount, ImageButton closeButton,
                                         TextView infoText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.infoText = infoText;
    }

}
