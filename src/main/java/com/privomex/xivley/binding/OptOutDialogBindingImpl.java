/*
 * Finds the opt-out popup's views through mapBindings with a three-id table and casts them into
 * OptOutDialogBinding's button fields. A single dirty bit records a pending bind, and since the
 * layout has no variables or observed fields, the pass only resets it.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Binding for layout_optout_popup; it has no variables.
 */
public class OptOutDialogBindingImpl extends OptOutDialogBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btnClose, 1);
        // Yes sits in slot 2 and no in slot 3, while the superclass takes no before yes, so the
        // constructor reads bindings[3] before bindings[2].
        sViewsWithIds.put(R.id.btn_optout_yes, 2);
        sViewsWithIds.put(R.id.btn_optout_no, 3);
    }
    // views
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public OptOutDialogBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root plus three buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private OptOutDialogBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageButton) bindings[1]
            , (Button) bindings[3]
            , (Button) bindings[2]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root LinearLayout's tag, then setRootTag records this binding on the root
        // view before the first invalidateAll.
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
        // Returns false for every id because the layout declares no variables.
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
        // Nothing is written to views; resetting the flag is what turns hasPendingBindings false
        // after the pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
