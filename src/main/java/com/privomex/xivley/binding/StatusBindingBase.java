/*
 * Holds fourteen views of a status layout in public final fields: a close Button, a header
 * RelativeLayout, five ImageViews and seven TextViews. A concrete subclass fills them once through
 * this constructor.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class StatusBindingBase extends ViewDataBinding {

    /**
     * The images and texts alternate in pairs, imageOne with textOne through imageFive with
     * textFive, followed by textSix and textSeven on their own. A subclass has to pass its views
     * in exactly this order.
     */
    protected StatusBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , Button buttonClose
            , RelativeLayout headerLayout
            , ImageView imageOne
            , TextView textOne
            , ImageView imageTwo
            , TextView textTwo
            , ImageView imageThree
            , TextView textThree
            , ImageView imageFour
            , TextView textFour
            , ImageView imageFive
            , TextView textFive
            , TextView textSix
            , TextView textSeven
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each parameter goes to the field of the same name, and none is reassigned afterwards.
        this.buttonClose = buttonClose;
        this.headerLayout = headerLayout;
        this.imageOne = imageOne;
        this.textOne = textOne;
        this.imageTwo = imageTwo;
        this.textTwo = textTwo;
        this.imageThree = imageThree;
        this.textThree = textThree;
        this.imageFour = imageFour;
        this.textFour = textFour;
        this.imageFive = imageFive;
        this.textFive = textFive;
        this.textSix = textSix;
        this.textSeven = textSeven;
    }
    public final Button buttonClose;
    public final RelativeLayout headerLayout;
    public final ImageView imageOne;
    public final TextView textOne;
    public final ImageView imageTwo;
    public final TextView textTwo;
    public final ImageView imageThree;
    public final TextView textThree;
    public final ImageView imageFour;
    public final TextView textFour;
    public final ImageView imageFive;
    public final TextView textFive;
    public final TextView textSix;
    public final TextView textSeven;
}
