/*
 * Holds direct references to four views of a layout with an icon, a text label and two buttons, so
 * callers reach them without lookups; a concrete subclass finds the views and passes them in once
 * at construction.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

public abstract class ButtonsBaseBinding extends ViewDataBinding {

    public final AppCompatImageView icon;

    public final Button changeModeButton;

    public final Button dismissButton;

    public final TextView text;

    /**
     * The fields are final and set only here; ViewDataBinding receives the component, root and
     * observed-field count unchanged, and the shown subclass passes zero for that count.
     */
    protected ButtonsBaseBinding(Object _bindingComponent, View _root,
                                 int _localFieldCount,
                                 AppCompatImageView icon,
                                 Button changeModeButton,
                                 Button dismissButton,
                                 TextView text) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.changeModeButton = changeModeButton;
        this.dismissButton = dismissButton;
        this.text = text;
    }

}
