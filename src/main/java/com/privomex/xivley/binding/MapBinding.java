/*
 * Holds the map layout's custom rounded map view and its error text as final fields, set once by a
 * subclass.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.privomex.xivley.customviews.RoundedMapView;

public abstract class MapBinding extends ViewDataBinding {

    public final TextView mapErrorText;

    public final RoundedMapView mapView;

    /**
     * The shown subclass fills mapErrorText from the view with id map_error.
     */
    protected MapBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView mapErrorText
            , RoundedMapView mapView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mapErrorText = mapErrorText;
        this.mapView = mapView;
    }

}
