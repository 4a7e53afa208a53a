/*
 * Stores the firmware update layout's close image, cloud image and description text as final
 * fields, set once by a subclass through the constructor.
 */
package com.privomex.xivley.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class FirmwareUpdateBinding extends ViewDataBinding {

    public final androidx.appcompat.widget.AppCompatImageView btnClose;

    public final androidx.appcompat.widget.AppCompatImageView ivWifiCloud;

    public final android.widget.TextView tvFirmwareUpdateDescp;

    /**
     * The order is close image, cloud image, description; the shown subclass passes slots 1, 2 and
     * 3.
     */
    protected FirmwareUpdateBinding(Object _bindingComponent, View _root, int _localFieldCount
            , androidx.appcompat.widget.AppCompatImageView btnClose
            , androidx.appcompat.widget.AppCompatImageView ivWifiCloud
            , android.widget.TextView tvFirmwareUpdateDescp
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.ivWifiCloud = ivWifiCloud;
        this.tvFirmwareUpdateDescp = tvFirmwareUpdateDescp;
    }

}
