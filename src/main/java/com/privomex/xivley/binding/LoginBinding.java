/*
 * Gives login screens direct access to the login and create-account buttons and their parent
 * LinearLayout, all supplied once by a subclass constructor and never reassigned.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

public abstract class LoginBinding extends ViewDataBinding {


      public final Button btnCreateAccount;

      public final Button btnLogin;

      public final LinearLayout lytContentParent;

    /**
     * The three views must be passed in exactly this order.
     */
    protected LoginBinding(Object bindingComponent, View root, int localFieldCount
        , Button btnCreateAccount
        , Button btnLogin
        , LinearLayout lytContentParent
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnCreateAccount = btnCreateAccount;
        this.btnLogin = btnLogin;
        this.lytContentParent = lytContentParent;
    }
}
