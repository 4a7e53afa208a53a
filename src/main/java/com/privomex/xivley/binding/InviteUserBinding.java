/*
 * Exposes the invite-user form's views as final fields: name, email and access-level inputs, a
 * location list, send and close buttons, and the root frame. A subclass finds each view once and
 * passes it to the constructor.
 */
package com.privomex.xivley.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class InviteUserBinding extends ViewDataBinding {

    public final android.widget.Button btnClose;

    public final android.widget.Button btnSendInvite;

    public final android.widget.EditText edtAccessLevel;

    public final android.widget.EditText edtEmail;

    public final android.widget.EditText edtName;

    public final android.widget.FrameLayout rootFrame;

    public final androidx.recyclerview.widget.RecyclerView rvLocationList;

    /**
     * Arguments follow field-declaration order; the shown subclass passes 0 for _localFieldCount.
     */
    protected InviteUserBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.Button btnClose
            , android.widget.Button btnSendInvite
            , android.widget.EditText edtAccessLevel
            , android.widget.EditText edtEmail
            , android.widget.EditText edtName
            , android.widget.FrameLayout rootFrame
            , androidx.recyclerview.widget.RecyclerView rvLocationList
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.btnSendInvite = btnSendInvite;
        this.edtAccessLevel = edtAccessLevel;
        this.edtEmail = edtEmail;
        this.edtName = edtName;
        this.rootFrame = rootFrame;
        this.rvLocationList = rvLocationList;
    }

}
