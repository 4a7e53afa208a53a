/*
 * Keeps a header layout, a SeekerView, a Space, an offset value text and a title as public final
 * fields, set once from views a subclass supplies.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.privomex.xivley.customviews.SeekerView;

public abstract class SeekerOffsetBaseBinding extends ViewDataBinding {

    public final LinearLayout header;

    public final SeekerView seekerView;

    public final Space space;

    public final TextView offsetValue;

    public final TextView title;

    /**
     * offsetValue comes before title among the TextView parameters; both share a type, so only the
     * caller can keep the order right.
     */
    protected SeekerOffsetBaseBinding(Object _bindingComponent, View _root,
                                      int _localFieldCount, LinearLayout header,
                                      SeekerView seekerView, Space space,
                                      TextView offsetValue, TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.seekerView = seekerView;
        this.space = space;
        this.offsetValue = offsetValue;
        this.title = title;
    }

}
