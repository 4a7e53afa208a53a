/*
 * Holds four views of an image popup layout as public final fields set once at construction: a
 * content layout, an image and two text views.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageHeaderBaseBinding extends ViewDataBinding {

    public final LinearLayout contentLayout;

    public final ImageView popupImage;

    public final TextView footerTitle;

    public final TextView title;

    /**
     * The two TextView parameters sit side by side with footerTitle before title, so a subclass
     * that passes them swapped would still compile but wire the wrong views.
     */
    protected ImageHeaderBaseBinding(Object _bindingComponent, View _root,
                                     int _localFieldCount,
                                     LinearLayout contentLayout,
                                     ImageView popupImage,
                                     TextView footerTitle,
                                     TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.contentLayout = contentLayout;
        this.popupImage = popupImage;
        this.footerTitle = footerTitle;
        this.title = title;
    }

}
