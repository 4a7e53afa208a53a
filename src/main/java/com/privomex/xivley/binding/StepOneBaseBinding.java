/*
 * Holds the first Wi-Fi setup step's button, image and two text views as public final fields set
 * once by the constructor from the subclass's mapped views; it keeps no state of its own.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * First Wi-Fi setup step: device picture, step and connect texts, and the go button.
 */
public abstract class StepOneBaseBinding extends ViewDataBinding {

    public final Button btnLetsGo;

    public final ImageView imgMykono;

    public final TextView txtConnectKono;

    public final TextView txtStep1;

    protected StepOneBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button btnLetsGo
            , ImageView imgMykono
            , TextView txtConnectKono
            , TextView txtStep1
    ) {
        // _localFieldCount goes straight to the base class, which uses it to size its table of
        // observed fields.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLetsGo = btnLetsGo;
        this.imgMykono = imgMykono;
        this.txtConnectKono = txtConnectKono;
        this.txtStep1 = txtStep1;
    }
}
