/*
 * Stores a user row's four views as public final fields, set once by the protected constructor, so
 * callers fill the row by writing to them directly.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of a user row: the container, the user image, the name and the access level.
 */
public abstract class EndUserItemBinding extends ViewDataBinding {

    /**
     * In EndUserItemBindingImpl this is the root view from slot 0, so it also carries the
     * binding's root tag.
     */
    public final LinearLayout endUserContainer;

    public final ImageView endUserImage;

    public final TextView endUserTitle;

    public final TextView userAccessLevel;

    protected EndUserItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout endUserContainer
            , ImageView endUserImage
            , TextView endUserTitle
            , TextView userAccessLevel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.endUserContainer = endUserContainer;
        this.endUserImage = endUserImage;
        this.endUserTitle = endUserTitle;
        this.userAccessLevel = userAccessLevel;
    }
}
