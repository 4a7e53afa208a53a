/*
 * Holds the tech-support popup's close button and its e-mail and phone text views as public final
 * fields, assigned once from the views that TechSupportBindingImpl maps by id.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Tech-support popup: close button, e-mail address and phone number.
 */
public abstract class TechSupportBinding extends ViewDataBinding {

    public final ImageButton btnClose;

    public final TextView txtSupportEmailAddress;

    public final TextView txtSupportPhoneNumber;

    /**
     * The order is close button, e-mail, phone; TechSupportBindingImpl passes slots 1, 2 and 3 in
     * that order.
     */
    protected TechSupportBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageButton btnClose
            , TextView txtSupportEmailAddress
            , TextView txtSupportPhoneNumber
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.txtSupportEmailAddress = txtSupportEmailAddress;
        this.txtSupportPhoneNumber = txtSupportPhoneNumber;
    }
}
