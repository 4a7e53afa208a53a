/*
 * Holds the single RecyclerView from the alerts list layout as a public field, set once by a
 * subclass constructor that passes in the view it has already found.
 */
package com.privomex.xivley.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AlertsListBinding extends ViewDataBinding {


      public final RecyclerView listviewAlerts;

    protected AlertsListBinding(Object bindingComponent, View root, int localFieldCount
        , RecyclerView listviewAlerts
    ) {
        super(bindingComponent, root, localFieldCount);
        this.listviewAlerts = listviewAlerts;
    }
}
