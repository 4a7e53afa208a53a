/*
 * Holds references to the edit-location screen's views: the four address text fields, the radius
 * seek bar and its label, the info and close buttons, the title row, and the save and continue
 * controls. A subclass finds each view and passes it to the constructor, which stores it in a
 * final field for callers to read directly. Nothing at this level observes data or changes after
 * construction.
 */
package com.privomex.xivley.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class EditLocationBinding extends ViewDataBinding {

    public final android.widget.Button btnContinue;

    public final android.widget.TextView currentRadius;

    public final android.widget.FrameLayout editLocationContainer;

    public final android.widget.LinearLayout editLocationView;

    public final android.widget.SeekBar editRadius;

    /**
     * The layout's root frame; the shown subclass clears its marker tag during construction.
     */
    public final android.widget.FrameLayout mRootFrame;

    public final android.widget.EditText locationCity;

    public final android.widget.EditText locationState;

    public final android.widget.EditText locationStreet;

    public final android.widget.EditText locationZip;

    public final android.widget.ImageButton radiusClose;

    public final android.widget.ImageButton radiusInfo;

    /**
     * Typed as a TextView; in the shown subclass it comes from the view with id save.
     */
    public final android.widget.TextView btnSave;

    public final android.widget.RelativeLayout titleLayout;

    public final android.widget.TextView tvEditLocTitle;

    /**
     * Parameters follow field-declaration order; _localFieldCount reserves observable slots in the
     * base class, and the shown subclass passes 0.
     */
    protected EditLocationBinding(Object _bindingComponent, View _root, int _localFieldCount
            , android.widget.Button btnContinue
            , android.widget.TextView currentRadius
            , android.widget.FrameLayout editLocationContainer
            , android.widget.LinearLayout editLocationView
            , android.widget.SeekBar editRadius
            , android.widget.FrameLayout mRootFrame
            , android.widget.EditText locationCity
            , android.widget.EditText locationState
            , android.widget.EditText locationStreet
            , android.widget.EditText locationZip
            , android.widget.ImageButton radiusClose
            , android.widget.ImageButton radiusInfo
            , android.widget.TextView btnSave
            , android.widget.RelativeLayout titleLayout
            , android.widget.TextView tvEditLocTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnContinue = btnContinue;
        this.currentRadius = currentRadius;
        this.editLocationContainer = editLocationContainer;
        this.editLocationView = editLocationView;
        this.editRadius = editRadius;
        this.mRootFrame = mRootFrame;
        this.locationCity = locationCity;
        this.locationState = locationState;
        this.locationStreet = locationStreet;
        this.locationZip = locationZip;
        this.radiusClose = radiusClose;
        this.radiusInfo = radiusInfo;
        this.btnSave = btnSave;
        this.titleLayout = titleLayout;
        this.tvEditLocTitle = tvEditLocTitle;
    }

}
