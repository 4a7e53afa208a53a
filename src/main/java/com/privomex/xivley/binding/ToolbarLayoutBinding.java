/*
 * Holds a toolbar, its navigation image and a content frame as final fields, which a subclass sets
 * once through the constructor so that callers can reach these views without looking them up.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarLayoutBinding extends ViewDataBinding {

    public final ImageView ivNavigation;

    public final FrameLayout frameContent;

    public final Toolbar toolbar;

    /**
     * Arguments follow field-declaration order: navigation image, content frame, then toolbar.
     */
    protected ToolbarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView ivNavigation
            , FrameLayout frameContent
            , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivNavigation = ivNavigation;
        this.frameContent = frameContent;
        this.toolbar = toolbar;
    }

}
