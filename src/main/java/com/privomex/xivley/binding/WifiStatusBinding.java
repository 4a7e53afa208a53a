/*
 * Exposes one Wi-Fi row's layout and network-name text as public final views, set once by the
 * constructor after the data-binding base class takes the binding component, root and
 * observed-field count.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * One Wi-Fi network row: the row layout and the network name.
 */
public abstract class WifiStatusBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;

    public final TextView wifiText;

    protected WifiStatusBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout rootLayout
            , TextView wifiText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.wifiText = wifiText;
    }
}
