/*
 * Holds the app sounds popup's on and off buttons as final fields, passed in once by the
 * implementing subclass after the ViewDataBinding constructor has taken the local field count.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the app sounds popup: the on and off buttons.
 */
public abstract class AppSoundBinding extends ViewDataBinding {

    public final Button btnAppSoundOff;

    public final Button btnAppSoundOn;

    protected AppSoundBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button btnAppSoundOff
            , Button btnAppSoundOn
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAppSoundOff = btnAppSoundOff;
        this.btnAppSoundOn = btnAppSoundOn;
    }
}
