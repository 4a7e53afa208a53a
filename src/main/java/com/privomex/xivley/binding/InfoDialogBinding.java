/*
 * Stores the info dialog's three views as public final fields, set once by the protected
 * constructor, with no binding logic of its own.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the additional info dialog: the title, the description and the close button.
 */
public abstract class InfoDialogBinding extends ViewDataBinding {

    /**
     * An ImageView, not a Button; clicks on it are not wired here.
     */
    public final ImageView closeButton;

    public final TextView infoDescription;

    public final TextView infoTitle;

    protected InfoDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView closeButton
            , TextView infoDescription
            , TextView infoTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.infoDescription = infoDescription;
        this.infoTitle = infoTitle;
    }
}
