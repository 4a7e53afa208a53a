/*
 * Holds the invite popup's close button and its container frame as final fields, set once by a
 * subclass through the constructor.
 */
package com.privomex.xivley.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class InvitePopupBinding extends ViewDataBinding {

    public final android.widget.Button btnCloseInvitePopup;

    public final android.widget.FrameLayout popupContainer;

    /**
     * The shown subclass passes the root frame as popupContainer.
     */
    protected InvitePopupBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.Button btnCloseInvitePopup
            , android.widget.FrameLayout popupContainer
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCloseInvitePopup = btnCloseInvitePopup;
        this.popupContainer = popupContainer;
    }

}
