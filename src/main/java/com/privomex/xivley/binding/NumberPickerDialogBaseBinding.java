/*
 * Abstract holder for a number picker dialog. It keeps final references to a close button, two
 * text views used as action buttons, a divider, a top layout, a NumberPicker from the shawnlin
 * numberpicker library, and title and description labels. It contains no nested binding, so
 * nothing is registered as a child.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class NumberPickerDialogBaseBinding extends ViewDataBinding {
    public final ImageButton closeButton;
    public final TextView pauseButton;
    public final TextView scheduleOffButton;
    public final android.view.View divider;
    public final RelativeLayout topLayout;
    public final com.shawnlin.numberpicker.NumberPicker timePicker;
    public final TextView titleText;
    public final TextView titleDescriptionText;
    /**
     * Subclasses must pass views in exactly this order; the divider is typed as a plain View.
     */
    protected NumberPickerDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton closeButton
        , TextView pauseButton
        , TextView scheduleOffButton
        , android.view.View divider
        , RelativeLayout topLayout
        , com.shawnlin.numberpicker.NumberPicker timePicker
        , TextView titleText
        , TextView titleDescriptionText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
        this.pauseButton = pauseButton;
        this.scheduleOffButton = scheduleOffButton;
        this.divider = divider;
        this.topLayout = topLayout;
        this.timePicker = timePicker;
        this.titleText = titleText;
        this.titleDescriptionText = titleDescriptionText;
    }
}
