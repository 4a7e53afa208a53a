/*
 * Abstract holder for a selection screen. It keeps a radio group with three radio buttons, two
 * option rows each with a linear layout, an icon and a label, a relative options layout, a content
 * frame, and a nested toolbar binding. All references are final and set once by the protected
 * constructor, which also registers the toolbar as a child binding.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class RadioSelectionBaseBinding extends ViewDataBinding {
    public final FrameLayout contentFrame;
    public final RadioButton firstRadioButton;
    public final RadioButton secondRadioButton;
    public final RadioButton thirdRadioButton;
    public final RadioGroup selectionGroup;
    public final ImageView firstIconImage;
    public final ImageView secondIconImage;
    public final TextView firstLabel;
    public final TextView secondLabel;
    public final LinearLayout firstOptionLayout;
    public final LinearLayout secondOptionLayout;
    public final RelativeLayout optionsLayout;
    public final ToolbarMainBinding toolbarBinding;
    /**
     * The parameter order differs from the field order; the radio buttons come first and the
     * toolbar binding comes before the two labels. Subclasses must follow this order.
     */
    protected RadioSelectionBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RadioButton firstRadioButton
        , RadioButton secondRadioButton
        , RadioButton thirdRadioButton
        , ImageView firstIconImage
        , ImageView secondIconImage
        , LinearLayout firstOptionLayout
        , LinearLayout secondOptionLayout
        , RelativeLayout optionsLayout
        , FrameLayout contentFrame
        , RadioGroup selectionGroup
        , ToolbarMainBinding toolbarBinding
        , TextView firstLabel
        , TextView secondLabel
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstRadioButton = firstRadioButton;
        this.secondRadioButton = secondRadioButton;
        this.thirdRadioButton = thirdRadioButton;
        this.firstIconImage = firstIconImage;
        this.secondIconImage = secondIconImage;
        this.firstOptionLayout = firstOptionLayout;
        this.secondOptionLayout = secondOptionLayout;
        this.optionsLayout = optionsLayout;
        this.contentFrame = contentFrame;
        this.selectionGroup = selectionGroup;
        this.toolbarBinding = toolbarBinding;
        // Makes the toolbar a child binding so that its rebind requests go through this binding.
        setContainedBinding(toolbarBinding);
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }
}
