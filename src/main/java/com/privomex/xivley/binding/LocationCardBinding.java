/*
 * Holds the auto-schedule screen's views as public final fields so callers read them directly; a
 * subclass finds the views and hands them to the one constructor, and no variables or bound values
 * live here.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the auto-schedule screen: home and away icons, the address line, the
 * edit-location button and the bottom row with the edit-temperature label.
 */
public abstract class LocationCardBinding extends ViewDataBinding {

    public final ImageView awayIcon;

    public final TextView editLocationTemp;

    public final Button editLocationsButton;

    public final ImageView homeIcon;

    public final LinearLayout lytAutoBottom;

    public final LinearLayout lytLocationTemp;

    public final TextView street;

    protected LocationCardBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView awayIcon
            , TextView editLocationTemp
            , Button editLocationsButton
            , ImageView homeIcon
            , LinearLayout lytAutoBottom
            , LinearLayout lytLocationTemp
            , TextView street
    ) {
        // Each field is assigned exactly once from its argument with no check, so whatever view,
        // or null, the subclass passes is what callers see.
        super(_bindingComponent, _root, _localFieldCount);
        this.awayIcon = awayIcon;
        this.editLocationTemp = editLocationTemp;
        this.editLocationsButton = editLocationsButton;
        this.homeIcon = homeIcon;
        this.lytAutoBottom = lytAutoBottom;
        this.lytLocationTemp = lytLocationTemp;
        this.street = street;
    }
}
