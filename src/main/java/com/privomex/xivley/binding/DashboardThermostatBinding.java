/*
 * Exposes the views of the thermostat dashboard layout as public final fields, which a subclass
 * fills once by finding each view and passing it to the single constructor. The nested temperature
 * tracker is kept as its own binding, not as a plain view, and is attached as a contained binding
 * so that it is tied to this one. No field changes after construction, so callers can read any of
 * them once the subclass constructor has returned.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Abstract so that a subclass supplies view lookup and rebinding; this level only stores
 * references.
 */
public abstract class DashboardThermostatBinding extends ViewDataBinding {

    public final RadioButton awaycool;

    public final RadioButton awayheat;

    public final ImageView btnExitAutoTempChange;

    public final ImageButton btnMoreInfo;

    public final ImageView dialView;

    public final ImageView editTempImgView;

    public final RadioButton homeheat;

    public final LinearLayout llModernView;

    public final ConstraintLayout lytMenuLayout;

    public final FrameLayout mainFrame;

    public final ImageView pointerView;

    public final RadioGroup radioGroup;

    /**
     * Binding of the included tracker layout; reach its views through its own fields rather than
     * through this class.
     */
    public final DeviceDashboardBinding temperatureTracker;

    public final TextView txtAwayTemp;

    public final TextView txtEditTempSetValue;

    public final TextView txtopposingtype;

    public final TextView txtselectedtype;

    /**
     * Arguments come in field-declaration order, and _localFieldCount tells the base class how
     * many observable slots to reserve; the shown subclass passes 1, for the tracker.
     */
    protected DashboardThermostatBinding(Object _bindingComponent, View _root, int _localFieldCount
            , RadioButton awaycool
            , RadioButton awayheat
            , ImageView btnExitAutoTempChange
            , ImageButton btnMoreInfo
            , ImageView dialView
            , ImageView editTempImgView
            , RadioButton homeheat
            , LinearLayout llModernView
            , ConstraintLayout lytMenuLayout
            , FrameLayout mainFrame
            , ImageView pointerView
            , RadioGroup radioGroup
            , DeviceDashboardBinding temperatureTracker
            , TextView txtAwayTemp
            , TextView txtEditTempSetValue
            , TextView txtopposingtype
            , TextView txtselectedtype
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.awaycool = awaycool;
        this.awayheat = awayheat;
        this.btnExitAutoTempChange = btnExitAutoTempChange;
        this.btnMoreInfo = btnMoreInfo;
        this.dialView = dialView;
        this.editTempImgView = editTempImgView;
        this.homeheat = homeheat;
        this.llModernView = llModernView;
        this.lytMenuLayout = lytMenuLayout;
        this.mainFrame = mainFrame;
        this.pointerView = pointerView;
        this.radioGroup = radioGroup;
        this.temperatureTracker = temperatureTracker;
        // Must follow the assignment above, because it registers whatever the field holds at that
        // moment as a binding contained in this one.
        setContainedBinding(this.temperatureTracker);
        this.txtAwayTemp = txtAwayTemp;
        this.txtEditTempSetValue = txtEditTempSetValue;
        this.txtopposingtype = txtopposingtype;
        this.txtselectedtype = txtselectedtype;
    }

}
