/*
 * Keeps the cell's one image as a public final field set by the protected constructor.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

/**
 * Holds the single image of a page control cell.
 */
public abstract class ImageBinding extends ViewDataBinding {

    public final ImageView imageView;

    /**
     * Takes the image view from the subclass, which picks it out of its slot array.
     */
    protected ImageBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView = imageView;
    }
}
