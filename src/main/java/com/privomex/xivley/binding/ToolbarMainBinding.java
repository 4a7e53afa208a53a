/*
 * Abstract holder for the main toolbar, exposing the Toolbar and three image buttons as final
 * fields that a subclass sets once. Other bindings in this package hold it as a nested child
 * binding.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class ToolbarMainBinding extends ViewDataBinding {
    public final ImageView accountSettingButton;
    public final ImageView autoScheduleButton;
    public final ImageView homeScreenButton;
    public final Toolbar toolbar;
    /**
     * Subclasses pass the buttons in this order (account setting, auto schedule, home screen),
     * followed by the Toolbar.
     */
    protected ToolbarMainBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView accountSettingButton
        , ImageView autoScheduleButton
        , ImageView homeScreenButton
        , Toolbar toolbar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.accountSettingButton = accountSettingButton;
        this.autoScheduleButton = autoScheduleButton;
        this.homeScreenButton = homeScreenButton;
        this.toolbar = toolbar;
    }
}
