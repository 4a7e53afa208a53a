package com.privomex.xivley.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of a screen whose setup progress bar is the included contentBinding.
 */
public abstract class ContainerBaseBinding extends ViewDataBinding {

    public final ProgressLayoutBinding contentBinding;

    protected ContainerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ProgressLayoutBinding contentBinding
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentBinding = contentBinding;
        // Marking contentBinding as contained makes it share this binding's lifecycle owner and be
        // rebound with it.
        setContainedBinding(this.contentBinding);
    }
}
