/*
 * Exposes the high-priority alert layout's image, current temperature text, contact row, close
 * button and message text as final fields, which a subclass supplies once through the constructor.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class HighPriorityAlertBinding extends ViewDataBinding {

    public final ImageView alertImage;

    public final TextView currentTemp;

    public final LinearLayout lytContactPro;

    public final Button setTempClose;

    public final TextView tempText;

    /**
     * The argument order differs from the slot order the shown subclass uses, so each argument
     * must be matched by type and name.
     */
    protected HighPriorityAlertBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView alertImage
            , TextView currentTemp
            , LinearLayout lytContactPro
            , Button setTempClose
            , TextView tempText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.alertImage = alertImage;
        this.currentTemp = currentTemp;
        this.lytContactPro = lytContactPro;
        this.setTempClose = setTempClose;
        this.tempText = tempText;
    }

}
