/*
 * Builds EnergyImpactBinding for a popup that includes the close-and-info header as a nested
 * binding. mapBindings fills four slots: the root, the included binding in slot 1, and the two
 * buttons in slots 2 and 3. invalidateAll, hasPendingBindings, setLifecycleOwner and
 * executeBindings each act on this binding first and then forward to the nested one.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Binding for popup_energy_impact; the close/info header is an included layout. No variables.
 */
public class EnergyImpactBindingImpl extends EnergyImpactBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Marks view 0 (the root) as containing an include named layout_close_and_info, whose
        // binding lands in slot 1. The 4 above is the slot count, matching the one passed to
        // mapBindings.
        sIncludes.setIncludes(0, new String[] {"layout_close_and_info"}, new int[] {1}, new int[] {R.layout.layout_close_and_info});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnShowEnergyImpactBanner, 2);
        sViewsWithIds.put(R.id.btnHideEnergyImpactBanner, 3);
    }

    private final LinearLayout mboundView0;
    private final InfoCloseBaseBinding mboundView1;

    public EnergyImpactBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private EnergyImpactBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Button) bindings[3]
                , (Button) bindings[2]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // The include comes back as a binding object, not a view, and setContainedBinding makes
        // this binding its parent. It must be assigned before invalidateAll below, which calls
        // into it.
        this.mboundView1 = (InfoCloseBaseBinding) bindings[1];
        setContainedBinding(this.mboundView1);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        mboundView1.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mboundView1.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView1.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the nested binding's pending work after clearing this one's bit, so one rebind of
        // the popup also updates the header.
        executeBindingsOn(mboundView1);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
