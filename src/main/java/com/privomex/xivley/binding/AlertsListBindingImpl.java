/*
 * Builds the alerts list binding by letting the Data Binding library's mapBindings find the root
 * LinearLayout and the RecyclerView, then hands the RecyclerView to AlertsListBinding. The layout
 * has no variables or observed fields, so the dirty flag only tracks whether an empty rebind is
 * still pending.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.LinearLayout;

import com.luxproducts.homecomfort.thermostat.R;

public class AlertsListBindingImpl extends AlertsListBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 of the mapped array is the root, so ids start at 1; the count of 2 passed to
        // mapBindings is one root plus this one id.
        sViewsWithIds.put(R.id.listview_alerts, 1);
    }

    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public AlertsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private AlertsListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind; mDirtyFlags drops from -1 to 0x1 here and
        // back to 0 once executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
