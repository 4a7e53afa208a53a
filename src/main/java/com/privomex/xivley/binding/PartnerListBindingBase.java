/*
 * Exposes the partner list's RecyclerView as a public final field, set once by the subclass
 * constructor from slot 1 of its bindings array.
 */
package com.privomex.xivley.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PartnerListBindingBase extends ViewDataBinding {

    protected PartnerListBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView partnerList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.partnerList = partnerList;
    }
    public final RecyclerView partnerList;
}
