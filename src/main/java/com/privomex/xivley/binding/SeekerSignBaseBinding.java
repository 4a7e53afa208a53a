/*
 * Holds a header layout, a SeekerView, a Space and three text views for a sign, a swing value and
 * a title as public final fields, assigned once at construction.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.privomex.xivley.customviews.SeekerView;

public abstract class SeekerSignBaseBinding extends ViewDataBinding {

    public final LinearLayout header;

    public final SeekerView seekerView;

    public final Space space;

    public final TextView signText;

    public final TextView swingValue;

    public final TextView title;

    /**
     * The three TextView parameters follow in the order signText, swingValue, title; a caller that
     * mixes them up still compiles.
     */
    protected SeekerSignBaseBinding(Object _bindingComponent, View _root,
                                    int _localFieldCount, LinearLayout header,
                                    SeekerView seekerView, Space space,
                                    TextView signText, TextView swingValue,
                                    TextView title) {
        super(_bindingComponent, _root, _localFieldCount);
        this.header = header;
        this.seekerView = seekerView;
        this.space = space;
        this.signText = signText;
        this.swingValue = swingValue;
        this.title = title;
    }

}
