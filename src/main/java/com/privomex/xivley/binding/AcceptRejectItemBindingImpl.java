/*
 * Finds the row's views and hands them to AcceptRejectItemBinding. The id table gives four views
 * slots 1–4, mapBindings fills a five-slot array whose slot 0 is the root LinearLayout, and the
 * private constructor casts each slot into its superclass field. The row binds nothing, so the
 * rebind cycle only moves the dirty flag: invalidateAll raises it and schedules a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether that has happened.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Binding for pending_invite_accept_reject_item; it has no variables.
 */
public class AcceptRejectItemBindingImpl extends AcceptRejectItemBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.location_type_image, 1);
        sViewsWithIds.put(R.id.location_name_text, 2);
        sViewsWithIds.put(R.id.accept_text, 3);
        sViewsWithIds.put(R.id.deny_text, 4);
    }
    // views
    private final LinearLayout mboundView0;
    /**
     * All bits are set until the constructor's invalidateAll narrows the value to the single flag
     * 0x1; any nonzero value means a rebind is pending.
     */
    private long mDirtyFlags = -1L;

    public AcceptRejectItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private AcceptRejectItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the id table, not the argument order. accept_text is slot 3, so bindings[3]
        // is the first argument; location_type_image is slot 1 and is the last.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (ImageView) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the root's layout tag; setRootTag then stores this binding on the root in its
        // place.
        this.mboundView0.setTag(null);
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
    public boolean setVariable(int variableId, Object variable)  {
        return false;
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
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
