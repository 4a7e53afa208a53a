/*
 * Gives callers the popup's two banner buttons as public final fields, set once by the protected
 * constructor. The included header is held by the subclass, not here.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the energy impact popup: the show and hide banner buttons.
 */
public abstract class EnergyImpactBinding extends ViewDataBinding {

    public final Button btnHideEnergyImpactBanner;

    public final Button btnShowEnergyImpactBanner;

    /**
     * Both parameters are Button, so the compiler would accept swapped hide and show arguments.
     */
    protected EnergyImpactBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button btnHideEnergyImpactBanner
            , Button btnShowEnergyImpactBanner
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnHideEnergyImpactBanner = btnHideEnergyImpactBanner;
        this.btnShowEnergyImpactBanner = btnShowEnergyImpactBanner;
    }
}
