/*
 * Binds the personalization layout. mapBindings fills five slots: the root goes at slot 0, and
 * btn_close, btn_continue, personalization_view and recycler_view take the slots sViewsWithIds
 * gives them. All five views, the root included, go to the base class in its argument order, not
 * slot order. No variables or expressions are bound, so the class only tracks a dirty flag:
 * invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.luxproducts.homecomfort.thermostat.R;

public class PersonalizationBinding extends PersonalizationBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Four ids plus the root's slot 0 give the array size of five passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.personalization_view, 1);
        sViewsWithIds.put(R.id.btn_close, 2);
        sViewsWithIds.put(R.id.recycler_view, 3);
        sViewsWithIds.put(R.id.btn_continue, 4);
    }
    private long mDirtyFlags = -1L;

    public PersonalizationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private PersonalizationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, btn_close is slot 2 and btn_continue slot 4, so bindings[2] and bindings[4]
        // are the first two view arguments, and the root from slot 0 is third.
        super(bindingComponent, root, 0
                , (Button) bindings[2]
                , (Button) bindings[4]
                , (FrameLayout) bindings[0]
                , (LinearLayout) bindings[1]
                , (RecyclerView) bindings[3]
        );
        // rootLayout is the base-class field filled from bindings[0]. Its tag is cleared after the
        // lookup, and setRootTag then stores this binding on root.
        rootLayout.setTag(null);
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
