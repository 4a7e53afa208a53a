/*
 * Holds the views of a screen that stacks a toolbar header, itself a binding, over a fragment
 * container. It registers the header as a binding contained in this one.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Views of a screen with the toolbar_main header (an included binding) above a fragment
 * container.
 */
public abstract class ContainerBinding extends ViewDataBinding {

    public final FrameLayout container;

    public final LinearLayout lytContainer;

    public final ToolbarMainBinding header;

    protected ContainerBinding(Object _bindingComponent, View _root, int _localFieldCount
            , FrameLayout container
            , LinearLayout lytContainer
            , ToolbarMainBinding header
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.lytContainer = lytContainer;
        this.header = header;
        // Makes this binding the parent of the header binding, tying the header to this binding's
        // lifecycle calls.
        setContainedBinding(this.header);
    }
}
