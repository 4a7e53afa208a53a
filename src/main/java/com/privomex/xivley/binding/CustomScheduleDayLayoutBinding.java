/*
 * Holds the seven weekday buttons and the ConstraintLayout that contains them, for a concrete
 * subclass to fill from its layout. Unlike the popup binding that includes it, it registers no
 * nested binding and only stores what it is given. The constructor takes its arguments by
 * position, in an order that is not weekday order (Friday, container, Monday, Saturday, Sunday,
 * Thursday, Tuesday, Wednesday).
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the row of weekday buttons and the container that holds them.
 */
public abstract class CustomScheduleDayLayoutBinding extends ViewDataBinding {

    public final Button fridayButton;

    public final ConstraintLayout daysContainer;

    public final Button mondayButton;

    public final Button saturdayButton;

    public final Button sundayButton;

    public final Button thursdayButton;

    public final Button tuesdayButton;

    public final Button wednesdayButton;

    /**
     * Seven parameters share the Button type, so a swapped argument still compiles but binds the
     * wrong day. A subclass must match each argument by name.
     */
    protected CustomScheduleDayLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button fridayButton
            , ConstraintLayout daysContainer
            , Button mondayButton
            , Button saturdayButton
            , Button sundayButton
            , Button thursdayButton
            , Button tuesdayButton
            , Button wednesdayButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fridayButton = fridayButton;
        this.daysContainer = daysContainer;
        this.mondayButton = mondayButton;
        this.saturdayButton = saturdayButton;
        this.sundayButton = sundayButton;
        this.thursdayButton = thursdayButton;
        this.tuesdayButton = tuesdayButton;
        this.wednesdayButton = wednesdayButton;
    }
}
