/*
 * Exposes the intro layout's two buttons, two text views and root RelativeLayout as public final
 * fields that screens use directly; a subclass constructor supplies every view after locating
 * them.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class IntroBinding extends ViewDataBinding {


      public final Button btnGetStarted;

      public final Button infoButton;

      public final RelativeLayout rootLayout;

      public final TextView txtInstallMsg;

      public final TextView txtWelcomeMsg;

    /**
     * Parameters arrive in the order of the field list, not in the layout's index order, so a
     * subclass must match this sequence exactly.
     */
    protected IntroBinding(Object bindingComponent, View root, int localFieldCount
        , Button btnGetStarted
        , Button infoButton
        , RelativeLayout rootLayout
        , TextView txtInstallMsg
        , TextView txtWelcomeMsg
    ) {
        super(bindingComponent, root, localFieldCount);
        this.btnGetStarted = btnGetStarted;
        this.infoButton = infoButton;
        this.rootLayout = rootLayout;
        this.txtInstallMsg = txtInstallMsg;
        this.txtWelcomeMsg = txtWelcomeMsg;
    }
}
