/*
 * Abstract holder for a device settings screen. It keeps final references to two sections, each
 * with a relative layout, an image button and a recycler view, plus two linear layouts, a device
 * type label, an overlay label and a nested toolbar binding. A subclass supplies all of them once
 * through the protected constructor.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DeviceSettingsActivityBinding extends ViewDataBinding {
    public final LinearLayout deviceSettingsLayout;
    public final TextView deviceTypeName;
    public final ImageButton advancedSettingsImage;
    public final ImageButton myKonoImage;
    public final LinearLayout advancedSettingsContainer;
    public final RecyclerView advancedSettingsList;
    public final RecyclerView myKonoList;
    public final RelativeLayout advancedSettingsLayout;
    public final RelativeLayout myKonoLayout;
    public final TextView overlayText;
    public final ToolbarMainBinding toolbarBinding;
    /**
     * Parameter order is not field order: the toolbar binding comes second to last, just before
     * overlayText, and subclasses must pass arguments in this order.
     */
    protected DeviceSettingsActivityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout deviceSettingsLayout
        , TextView deviceTypeName
        , ImageButton advancedSettingsImage
        , ImageButton myKonoImage
        , LinearLayout advancedSettingsContainer
        , RecyclerView advancedSettingsList
        , RecyclerView myKonoList
        , RelativeLayout advancedSettingsLayout
        , RelativeLayout myKonoLayout
        , ToolbarMainBinding toolbarBinding
        , TextView overlayText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.deviceSettingsLayout = deviceSettingsLayout;
        this.deviceTypeName = deviceTypeName;
        this.advancedSettingsImage = advancedSettingsImage;
        this.myKonoImage = myKonoImage;
        this.advancedSettingsContainer = advancedSettingsContainer;
        this.advancedSettingsList = advancedSettingsList;
        this.myKonoList = myKonoList;
        this.advancedSettingsLayout = advancedSettingsLayout;
        this.myKonoLayout = myKonoLayout;
        this.toolbarBinding = toolbarBinding;
        // Registers the toolbar as a child binding so that its rebinds are driven through this
        // one.
        setContainedBinding(toolbarBinding);
        this.overlayText = overlayText;
    }
}
