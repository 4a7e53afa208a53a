/*
 * Fills EditUserLayoutBinding from the user-section layout. mapBindings returns a 5-slot array,
 * with slot 0 the root and slots 1 to 4 the ids below, and the private constructor hands those
 * views to the superclass. Since the layout binds no data, its only state is a dirty bit, set by
 * invalidateAll, read by hasPendingBindings and cleared by executeBindings.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Binding for layout_edit_user; no variables.
 */
public class EditUsersBindingImpl extends EditUserLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // layoutEditUsers takes slot 1 and the edit holder slot 2. The constructor passes slot 1
        // as the third superclass argument, after the add holder (slot 4) and the edit holder.
        sViewsWithIds.put(R.id.layoutEditUsers, 1);
        sViewsWithIds.put(R.id.holder_edit_users, 2);
        sViewsWithIds.put(R.id.txtEditUsers, 3);
        sViewsWithIds.put(R.id.holder_add_users, 4);
    }

    private final LinearLayout mboundView0;

    public EditUsersBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private EditUsersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[4]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Sets the dirty bit to 1 and requests a rebind; until executeBindings runs,
        // hasPendingBindings returns true.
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
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields were registered (the super call passes 0), so no id matches and the
        // method reports no change.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
