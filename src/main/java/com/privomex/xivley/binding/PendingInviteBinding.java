/*
 * Binds a layout made of a root LinearLayout and one RecyclerView. mapBindings puts the root at
 * slot 0 and rv_pending_invite at slot 1, the only id in sViewsWithIds. The list goes to the base
 * class as pendingInviteList, and the root is kept privately. With no variables or expressions,
 * the class only tracks mDirtyFlags: invalidateAll sets it and requests a rebind, and
 * executeBindings clears it.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.luxproducts.homecomfort.thermostat.R;

public class PendingInviteBinding extends PendingInviteBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // This is the only mapped id, so the array passed to mapBindings needs two slots, the
        // second beside the root's slot 0.
        sViewsWithIds.put(R.id.rv_pending_invite, 1);
    }
    /**
     * Every bit is set, so the binding reports pending work until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public PendingInviteBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private PendingInviteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RecyclerView) bindings[1]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's tag after the lookup. setRootTag then links this binding to root.
        this.rootLayout.setTag(null);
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
        // The check is made under the same lock that invalidateAll and executeBindings use, so it
        // sees their latest write.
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

    private final LinearLayout rootLayout;
}
