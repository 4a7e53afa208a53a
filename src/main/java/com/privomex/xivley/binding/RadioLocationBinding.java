package com.privomex.xivley.binding;

import android.view.View;
import android.widget.RadioButton;

import androidx.databinding.ViewDataBinding;

/**
 * One location choice in the invite screen: a radio button with the location name.
 */
public abstract class RadioLocationBinding extends ViewDataBinding {

    /**
     * Slot 1 of location_list_invite_user_item, id radio_btn_loc_name. The Impl binds nothing to
     * it.
     */
    public final RadioButton radioBtnLocName;

    protected RadioLocationBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RadioButton radioBtnLocName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.radioBtnLocName = radioBtnLocName;
    }
}
