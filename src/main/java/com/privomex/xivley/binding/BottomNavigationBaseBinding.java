/*
 * Abstract holder for the views of a bottom-navigation screen: four image buttons, three text
 * labels, a frame container, the bottom navigation view, the root relative layout, and a nested
 * toolbar binding. A subclass finds these views and hands them to the protected constructor once.
 * Every field is final, so the references never change after construction.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;

public abstract class BottomNavigationBaseBinding extends ViewDataBinding {
    public final ImageButton geoButton;
    public final ImageButton myKonoButton;
    public final ImageButton runTimeButton;
    public final ImageButton scheduleButton;
    public final FrameLayout containerLayout;
    public final BottomNavigationView bottomLayout;
    public final RelativeLayout rootLayout;
    public final TextView myKonoText;
    public final TextView runTimeText;
    public final TextView scheduleText;
    public final ToolbarMainBinding toolbarBinding;
    /**
     * The first three arguments go to ViewDataBinding before any field is set, and the count is
     * the number of observed local fields. The parameter order differs from the field order, with
     * the toolbar binding before the three labels, so subclasses must pass views in this parameter
     * order.
     */
    protected BottomNavigationBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageButton geoButton
        , ImageButton myKonoButton
        , ImageButton runTimeButton
        , ImageButton scheduleButton
        , FrameLayout containerLayout
        , BottomNavigationView bottomLayout
        , RelativeLayout rootLayout
        , ToolbarMainBinding toolbarBinding
        , TextView myKonoText
        , TextView runTimeText
        , TextView scheduleText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.geoButton = geoButton;
        this.myKonoButton = myKonoButton;
        this.runTimeButton = runTimeButton;
        this.scheduleButton = scheduleButton;
        this.containerLayout = containerLayout;
        this.bottomLayout = bottomLayout;
        this.rootLayout = rootLayout;
        this.toolbarBinding = toolbarBinding;
        // Registers the toolbar binding as a child of this one, so the child's rebind requests are
        // routed through this binding instead of being scheduled on their own.
        setContainedBinding(toolbarBinding);
        this.myKonoText = myKonoText;
        this.runTimeText = runTimeText;
        this.scheduleText = scheduleText;
    }
}
