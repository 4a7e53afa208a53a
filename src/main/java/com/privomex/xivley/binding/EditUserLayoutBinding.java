/*
 * Keeps the users-header views as public final fields, each set exactly once by the constructor.
 * The class has no data or logic beyond holding them.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the users section header: the edit area with its holder and text, and the add holder.
 */
public abstract class EditUserLayoutBinding extends ViewDataBinding {

    public final LinearLayout holderAddUsers;

    public final LinearLayout holderEditUsers;

    public final LinearLayout layoutEditUsers;

    public final TextView txtEditUsers;

    /**
     * Three of the four parameters are LinearLayout, so their order must match the declared fields
     * by name; a swap compiles but mixes up the edit and add holders.
     */
    protected EditUserLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout holderAddUsers
            , LinearLayout holderEditUsers
            , LinearLayout layoutEditUsers
            , TextView txtEditUsers
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.holderAddUsers = holderAddUsers;
        this.holderEditUsers = holderEditUsers;
        this.layoutEditUsers = layoutEditUsers;
        this.txtEditUsers = txtEditUsers;
    }
}
