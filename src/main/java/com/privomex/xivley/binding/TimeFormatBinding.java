/*
 * Holds the clock-format popup's two option rows and six of their texts as public final fields for
 * callers to read; the constructor hands the binding component, root and observed-field count to
 * the data-binding base class, then sets each field once.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Clock setting popup: the 12-hour and 24-hour option layouts and their texts.
 */
public abstract class TimeFormatBinding extends ViewDataBinding {

    public final LinearLayout lyt12Hours;

    public final LinearLayout lyt24Hours;

    public final TextView txt12;

    public final TextView txt12Label;

    public final TextView txt12Mark;

    public final TextView txt12Sub;

    public final TextView txt24;

    public final TextView txt24Label;

    protected TimeFormatBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout lyt12Hours
            , LinearLayout lyt24Hours
            , TextView txt12
            , TextView txt12Label
            , TextView txt12Mark
            , TextView txt12Sub
            , TextView txt24
            , TextView txt24Label
    ) {
        // The base constructor runs first; the view references are then stored exactly as the
        // subclass passed them, so the subclass decides which slot fills which field.
        super(_bindingComponent, _root, _localFieldCount);
        this.lyt12Hours = lyt12Hours;
        this.lyt24Hours = lyt24Hours;
        this.txt12 = txt12;
        this.txt12Label = txt12Label;
        this.txt12Mark = txt12Mark;
        this.txt12Sub = txt12Sub;
        this.txt24 = txt24;
        this.txt24Label = txt24Label;
    }
}
