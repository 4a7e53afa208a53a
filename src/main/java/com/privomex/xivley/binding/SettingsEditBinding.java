/*
 * Abstract base holding final references to the six views of a settings edit screen: title and
 * subtitle texts, an input field, a container, a list and an action button. It declares no
 * variables. A subclass supplies the located views through the constructor.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;

public abstract class SettingsEditBinding extends ViewDataBinding {

    public final Button actionButton;
    public final LinearLayout containerLayout;
    public final TextInputEditText inputEditText;
    public final RecyclerView recyclerView;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * The parameters come in a different order from the fields, so a subclass must pass views in
     * this order. The two TextViews, title before subtitle here, could be swapped without a
     * compile error.
     */
    protected SettingsEditBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Button actionButton
        , TextView titleText
        , TextInputEditText inputEditText
        , LinearLayout containerLayout
        , RecyclerView recyclerView
        , TextView subtitleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.inputEditText = inputEditText;
        this.containerLayout = containerLayout;
        this.recyclerView = recyclerView;
        this.subtitleText = subtitleText;
    }

}
