/*
 * Exposes the pending-invite RecyclerView as a public final field, set once by the subclass
 * constructor from slot 1 of its bindings array.
 */
package com.privomex.xivley.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class PendingInviteBindingBase extends ViewDataBinding {

    protected PendingInviteBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , RecyclerView pendingInviteList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.pendingInviteList = pendingInviteList;
    }
    public final RecyclerView pendingInviteList;
}
