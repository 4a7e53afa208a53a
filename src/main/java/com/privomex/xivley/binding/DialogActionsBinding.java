package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the device confirm dialog: the confirm (primary) and go-back (secondary) buttons, the
 * device image button, the device panel, the root, the device name title and its label.
 */
public abstract class DialogActionsBinding extends ViewDataBinding {

    public final Button primaryButton;

    public final Button secondaryButton;

    public final ImageButton closeImageButton;

    public final LinearLayout lytDevice;

    public final RelativeLayout rootLayout;

    public final TextView titleText;

    public final TextView yourDeviceTxt;

    /**
     * Subclasses pass views in this parameter order. The two Buttons share a type, as do the two
     * TextViews, so swapping one pair still compiles but wires each field to the other view. Check
     * the order against the caller's bindings indexes.
     */
    protected DialogActionsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button primaryButton
            , Button secondaryButton
            , ImageButton closeImageButton
            , LinearLayout lytDevice
            , RelativeLayout rootLayout
            , TextView titleText
            , TextView yourDeviceTxt
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.closeImageButton = closeImageButton;
        this.lytDevice = lytDevice;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.yourDeviceTxt = yourDeviceTxt;
    }
}
