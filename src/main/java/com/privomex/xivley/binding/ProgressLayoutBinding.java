/*
 * Keeps the setup progress cell's ProgressBar as a public final field, assigned once by a
 * subclass, through which callers reach the bar.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

/**
 * The setup progress cell: one horizontal progress bar.
 */
public abstract class ProgressLayoutBinding extends ViewDataBinding {

    public final ProgressBar progressBar;

    protected ProgressLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ProgressBar progressBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.progressBar = progressBar;
    }
}
