/*
 * Holds the calibration popup's three views as final fields. An implementing subclass sets them
 * once, after the ViewDataBinding constructor has run with the given local field count.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.privomex.xivley.customviews.SeekerView;

/**
 * Views of the calibration popup: the air temperature, the calibration offset and its slider.
 */
public abstract class CalibrationBinding extends ViewDataBinding {

    /**
     * The slider, a SeekerView from the app's custom views, that goes with the offset shown in
     * txtCalibration.
     */
    public final SeekerView seekerView;

    public final TextView txtAirTemp;

    public final TextView txtCalibration;

    protected CalibrationBinding(Object _bindingComponent, View _root, int _localFieldCount
            , SeekerView seekerView
            , TextView txtAirTemp
            , TextView txtCalibration
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.seekerView = seekerView;
        this.txtAirTemp = txtAirTemp;
        this.txtCalibration = txtCalibration;
    }
}
