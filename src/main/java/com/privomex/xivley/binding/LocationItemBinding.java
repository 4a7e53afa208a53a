/*
 * Exposes one location row's views as public final fields filled once by the subclass constructor.
 * The row's own root LinearLayout is among them as rootLayout, so callers can reach the whole row
 * as well as its parts.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * One row of the location list: type icon, name, delete button, separator and the
 * row layout itself.
 */
public abstract class LocationItemBinding extends ViewDataBinding {

    public final Button btnDelete;

    public final TextView locationName;

    public final ImageView locationTypeImage;

    public final LinearLayout rootLayout;

    public final View seperator;

    protected LocationItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button btnDelete
            , TextView locationName
            , ImageView locationTypeImage
            , LinearLayout rootLayout
            , View seperator
    ) {
        // Plain assignments with no checks; a null passed by the subclass stays null.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDelete = btnDelete;
        this.locationName = locationName;
        this.locationTypeImage = locationTypeImage;
        this.rootLayout = rootLayout;
        this.seperator = seperator;
    }
}
