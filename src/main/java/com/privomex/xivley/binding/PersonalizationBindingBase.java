/*
 * Holds the five views of the personalization layout, the root FrameLayout included, in public
 * final fields, each set once by the subclass constructor.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PersonalizationBindingBase extends ViewDataBinding {

    /**
     * The subclass passes slots 2, 4, 0, 1 and 3 in this parameter order, so reordering these
     * parameters means reordering that call.
     */
    protected PersonalizationBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , Button btnClose
            , Button btnContinue
            , FrameLayout rootLayout
            , LinearLayout personalizationView
            , RecyclerView recyclerView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.btnContinue = btnContinue;
        this.rootLayout = rootLayout;
        this.personalizationView = personalizationView;
        this.recyclerView = recyclerView;
    }
    public final Button btnClose;
    public final Button btnContinue;
    public final FrameLayout rootLayout;
    public final LinearLayout personalizationView;
    public final RecyclerView recyclerView;
}
