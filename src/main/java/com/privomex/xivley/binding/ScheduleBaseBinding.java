/*
 * Holds the weekly schedule screen's views as public final fields, filled once by the constructor
 * from the subclass's mapped views. The weekday row is itself a binding,
 * ScheduleDaysLayoutBinding, not a view. It is registered as a contained binding right after
 * assignment, so a rebind the row requests is passed up to this binding. ScheduleFragmentBinding
 * supplies the concrete views and forwards invalidation, pending checks and the lifecycle owner to
 * the row.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The weekly schedule screen: heat/cool mode choice, the included weekday row, the
 * event list with its header and empty state, and the add, repeat and complete buttons.
 */
public abstract class ScheduleBaseBinding extends ViewDataBinding {

    public final Button btnAddEvent;

    public final Button btnComplete;

    public final RadioButton btnCool;

    public final RadioButton btnHeat;

    public final Button btnRepeatOptions;

    /**
     * This holds the included layout's own binding, not a view; ScheduleFragmentBinding forwards
     * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings to it.
     */
    public final ScheduleDaysLayoutBinding layoutDays;

    public final LinearLayout layoutEventsHeader;

    public final LinearLayout layoutHeader;

    public final LinearLayout layoutNoEvents;

    /**
     * ScheduleFragmentBinding passes its root view (slot 0) here, so this is also the view that
     * carries the binding's root tag.
     */
    public final LinearLayout layoutRoot;

    public final LinearLayout layoutSwipe;

    public final RadioGroup radioGroupMode;

    public final RecyclerView recyclerEvents;

    public final TextView txtLink;

    protected ScheduleBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button btnAddEvent
            , Button btnComplete
            , RadioButton btnCool
            , RadioButton btnHeat
            , Button btnRepeatOptions
            , ScheduleDaysLayoutBinding layoutDays
            , LinearLayout layoutEventsHeader
            , LinearLayout layoutHeader
            , LinearLayout layoutNoEvents
            , LinearLayout layoutRoot
            , LinearLayout layoutSwipe
            , RadioGroup radioGroupMode
            , RecyclerView recyclerEvents
            , TextView txtLink
    ) {
        // _localFieldCount sizes the base class's table of observed fields;
        // ScheduleFragmentBinding passes 1, for the included day row.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAddEvent = btnAddEvent;
        this.btnComplete = btnComplete;
        this.btnCool = btnCool;
        this.btnHeat = btnHeat;
        this.btnRepeatOptions = btnRepeatOptions;
        this.layoutDays = layoutDays;
        // It reads layoutDays, so it stays after the assignment; it links the row's binding to
        // this one so the row's rebind requests go through this binding.
        setContainedBinding(this.layoutDays);
        this.layoutEventsHeader = layoutEventsHeader;
        this.layoutHeader = layoutHeader;
        this.layoutNoEvents = layoutNoEvents;
        this.layoutRoot = layoutRoot;
        this.layoutSwipe = layoutSwipe;
        this.radioGroupMode = radioGroupMode;
        this.recyclerEvents = recyclerEvents;
        this.txtLink = txtLink;
    }
}
