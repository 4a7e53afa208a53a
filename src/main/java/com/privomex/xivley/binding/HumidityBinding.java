/*
 * Abstract base that holds final references to the ten views of a humidity picker layout: a
 * border, two bars, an image and label row, a parent row, and three NumberPickers. A subclass
 * locates the views and passes them to the constructor. The constructor stores them and forwards
 * the binding component, root and observed-field count to ViewDataBinding.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.shawnlin.numberpicker.NumberPicker;

public abstract class HumidityBinding extends ViewDataBinding {

    public final RelativeLayout borderLayout;
    public final View humidityHorizontalBar;
    public final View humidityVerticalBar;
    public final LinearLayout humidityLinear;
    public final ImageView imgHumidity;
    public final NumberPicker numberPickerFan;
    public final NumberPicker numberPickerHumidity;
    public final NumberPicker numberPickerMode;
    public final LinearLayout parentLinearLayout;
    public final TextView textViewHumidity;

    /**
     * The parameters come in a different order from the fields, with the vertical bar before the
     * horizontal bar. Callers must follow this list, because both bars are typed View and swapping
     * them would still compile.
     */
    protected HumidityBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout borderLayout
        , View humidityVerticalBar
        , View humidityHorizontalBar
        , LinearLayout humidityLinear
        , ImageView imgHumidity
        , NumberPicker numberPickerFan
        , NumberPicker numberPickerHumidity
        , NumberPicker numberPickerMode
        , LinearLayout parentLinearLayout
        , TextView textViewHumidity
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.borderLayout = borderLayout;
        this.humidityVerticalBar = humidityVerticalBar;
        this.humidityHorizontalBar = humidityHorizontalBar;
        this.humidityLinear = humidityLinear;
        this.imgHumidity = imgHumidity;
        this.numberPickerFan = numberPickerFan;
        this.numberPickerHumidity = numberPickerHumidity;
        this.numberPickerMode = numberPickerMode;
        this.parentLinearLayout = parentLinearLayout;
        this.textViewHumidity = textViewHumidity;
    }

}
