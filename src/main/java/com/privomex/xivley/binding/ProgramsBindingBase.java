/*
 * Holds the fourteen views of the programs-and-rebates layout in public final fields, set once by
 * the subclass constructor. These are the root RelativeLayout, the close, enroll and two info
 * buttons, two switches and six text views.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class ProgramsBindingBase extends ViewDataBinding {

    /**
     * The subclass passes slots 6, 2, 10, 0, 4, 7, 3, 1, 8, 11, 12, 13, 9 and 5 in this parameter
     * order, so reordering these parameters means reordering that call.
     */
    protected ProgramsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , RelativeLayout automaticSwitchLayout
            , Button btnClose
            , Button enrollUnenrollButton
            , RelativeLayout rootLayout
            , Button programInfoButton
            , TextView programName
            , TextView programs
            , TextView programsAndRebates
            , SwitchCompat programsSwitch
            , TextView rebates
            , Button rebatesInfoButton
            , SwitchCompat rebatesSwitch
            , TextView serviceContac
            , TextView statusText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // automaticSwitchLayout is a RelativeLayout filled from the automatic_switch view, so code
        // using it should treat it as a layout.
        this.automaticSwitchLayout = automaticSwitchLayout;
        this.btnClose = btnClose;
        this.enrollUnenrollButton = enrollUnenrollButton;
        this.rootLayout = rootLayout;
        this.programInfoButton = programInfoButton;
        this.programName = programName;
        this.programs = programs;
        this.programsAndRebates = programsAndRebates;
        this.programsSwitch = programsSwitch;
        this.rebates = rebates;
        this.rebatesInfoButton = rebatesInfoButton;
        this.rebatesSwitch = rebatesSwitch;
        // The serviceContac parameter is stored in the serviceContact field. Every other parameter
        // keeps its own name.
        this.serviceContact = serviceContac;
        this.statusText = statusText;
    }
    public final RelativeLayout automaticSwitchLayout;
    public final Button btnClose;
    public final Button enrollUnenrollButton;
    public final RelativeLayout rootLayout;
    public final Button programInfoButton;
    public final TextView programName;
    public final TextView programs;
    public final TextView programsAndRebates;
    /**
     * programsSwitch and rebatesSwitch are SwitchCompat views, filled from slots 8 and 13.
     */
    public final SwitchCompat programsSwitch;
    public final TextView rebates;
    public final Button rebatesInfoButton;
    public final SwitchCompat rebatesSwitch;
    public final TextView serviceContact;
    public final TextView statusText;
}
