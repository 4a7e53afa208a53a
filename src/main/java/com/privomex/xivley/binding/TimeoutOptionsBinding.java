/*
 * Exposes the backlight-timeout popup's five option texts as public final view references, stored
 * once by the constructor after the data-binding base class has been given the binding component,
 * root view and count of observed fields.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Backlight popup: the five timeout option texts.
 */
public abstract class TimeoutOptionsBinding extends ViewDataBinding {

    public final TextView txt10Seconds;

    public final TextView txt15Seconds;

    public final TextView txt5Seconds;

    public final TextView txtAlwaysOff;

    public final TextView txtAlwaysOn;

    protected TimeoutOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView txt10Seconds
            , TextView txt15Seconds
            , TextView txt5Seconds
            , TextView txtAlwaysOff
            , TextView txtAlwaysOn
    ) {
        // Only the view references are kept here; the constructor sets up no listeners or other
        // state.
        super(_bindingComponent, _root, _localFieldCount);
        this.txt10Seconds = txt10Seconds;
        this.txt15Seconds = txt15Seconds;
        this.txt5Seconds = txt5Seconds;
        this.txtAlwaysOff = txtAlwaysOff;
        this.txtAlwaysOn = txtAlwaysOn;
    }
}
