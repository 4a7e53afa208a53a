/*
 * Holds a header layout, a SeekerView, a Space, a title and a top content text as public final
 * fields, assigned once when a subclass constructs it.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.privomex.xivley.customviews.SeekerView;

public abstract class SeekerHeaderBaseBinding extends ViewDataBinding {

    public final LinearLayout header;

    public final SeekerView seekerView;

    public final Space space;

    public final TextView title;

    public final TextView topContent;

    /**
     * The two TextView parameters come last, title and then topContent; a subclass that swaps them
     * still compiles but binds the wrong text views.
     */
    protected SeekerHeaderBaseBinding(Object _bindingComponent, View _root,
                                      int _localFieldCount,
                                      LinearLayout header,
                                      SeekerView seekerView,
                                      Space space,
                                      TextView title,
                                      TextView topContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.seekerView = seekerView;
        this.space = space;
        this.title = title;
        this.topContent = topContent;
    }

}
