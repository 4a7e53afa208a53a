/*
 * Keeps the four views of one pending-invite row as final fields, set once by the implementing
 * subclass from the views it found in the inflated row. _localFieldCount goes to ViewDataBinding,
 * which uses it to size its observed-field tracking.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * One pending invite row: location type icon and name, with accept and deny texts.
 */
public abstract class AcceptRejectItemBinding extends ViewDataBinding {

    public final TextView acceptText;

    public final TextView denyText;

    public final TextView locationNameText;

    public final ImageView locationTypeImage;

    /**
     * Parameters come in field-name order, not layout order; the subclass maps its slot array onto
     * them.
     */
    protected AcceptRejectItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView acceptText
            , TextView denyText
            , TextView locationNameText
            , ImageView locationTypeImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.acceptText = acceptText;
        this.denyText = denyText;
        this.locationNameText = locationNameText;
        this.locationTypeImage = locationTypeImage;
    }
}
