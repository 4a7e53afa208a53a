/*
 * Abstract holder for a layout with a linear-layout root, a frame container and an included
 * progress layout. The included layout is exposed as the child binding progressBinding.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class ProgressContainerBaseBinding extends ViewDataBinding {
    public final FrameLayout containerLayout;
    public final LinearLayout rootLayout;
    public final ProgressLayoutBinding progressBinding;
    protected ProgressContainerBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , FrameLayout containerLayout
        , ProgressLayoutBinding progressBinding
        , LinearLayout rootLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.containerLayout = containerLayout;
        this.progressBinding = progressBinding;
        // Registers the progress binding as a child so that its rebinds run through this binding.
        setContainedBinding(progressBinding);
        this.rootLayout = rootLayout;
    }
}
