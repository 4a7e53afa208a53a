/*
 * Binds the Wi-Fi connect layout. mapBindings fills six slots, with the root LinearLayout at slot
 * 0 and five ids at slots 1 to 5. All six views, the root included, go to the SettingsEditBinding
 * constructor in its argument order. No variables or expressions are bound, so the only state is
 * mDirtyFlags: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings reads it, each under this object's lock.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.luxproducts.homecomfort.thermostat.R;

public class WifiConnectBinding extends SettingsEditBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Five ids plus the root's slot 0 give the array size of six passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtConnectHomeNetwork, 1);
        sViewsWithIds.put(R.id.recyclerViewWifi, 2);
        sViewsWithIds.put(R.id.edtWifiName, 3);
        sViewsWithIds.put(R.id.edtWifiPassword, 4);
        sViewsWithIds.put(R.id.btnConnectWifi, 5);
    }
    /**
     * All bits set, so the binding counts as pending until executeBindings first runs.
     */
    private long mDirtyFlags = -1L;

    public WifiConnectBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private WifiConnectBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are slots 5, 3, 4, 0, 2 and 1. btnConnectWifi is passed as Button, edtWifiName
        // as TextView, edtWifiPassword as TextInputEditText and recyclerViewWifi as RecyclerView.
        // Those types must match the views in the layout, or the casts fail.
        super(bindingComponent, root, 0
                , (Button) bindings[5]
                , (TextView) bindings[3]
                , (TextInputEditText)bindings[4]
                , (LinearLayout) bindings[0]
                , (RecyclerView)bindings[2]
                , (TextView) bindings[1]
        );
        // Clears the tag on containerLayout, a field of the base class, before setRootTag attaches
        // this binding to root and invalidateAll queues the first pass.
        containerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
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
