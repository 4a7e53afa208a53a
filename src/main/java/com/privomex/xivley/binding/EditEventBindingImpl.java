/*
 * Builds EditEventBinding for the event cell layout. mapBindings walks the view tree into a
 * 12-slot array, and the private constructor casts slots 1 to 11 into the superclass fields while
 * keeping the root LinearLayout privately. With no variables or observed fields, its state is one
 * dirty bit: invalidateAll sets it and requests a rebind, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Binding for lst_cell_edit_event; no variables.
 */
public class EditEventBindingImpl extends EditEventBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each id maps to its slot in the bindings array. Slot 0 stays for the root, so eleven ids
        // give the size of 12 used in the public constructor.
        sViewsWithIds.put(R.id.lblEvent, 1);
        sViewsWithIds.put(R.id.lblStartTime, 2);
        sViewsWithIds.put(R.id.txtStartTimeValue, 3);
        sViewsWithIds.put(R.id.txtStartTimeEditAction, 4);
        sViewsWithIds.put(R.id.lblEndTime, 5);
        sViewsWithIds.put(R.id.txtEndTimeValue, 6);
        sViewsWithIds.put(R.id.txtEndTimeEditAction, 7);
        sViewsWithIds.put(R.id.lblTemp, 8);
        sViewsWithIds.put(R.id.txtTempValue, 9);
        sViewsWithIds.put(R.id.txtTempEditAction, 10);
        sViewsWithIds.put(R.id.btnAccept, 11);
    }

    private final LinearLayout mboundView0;

    public EditEventBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private EditEventBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments are ordered by superclass parameter, not by slot: btnAccept comes from slot
        // 11, then lblEndTime from slot 5, lblEvent from slot 1, and so on.
        super(bindingComponent, root, 0
                , (Button) bindings[11]
                , (TextView) bindings[5]
                , (TextView) bindings[1]
                , (TextView) bindings[2]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[6]
                , (TextView) bindings[4]
                , (TextView) bindings[3]
                , (TextView) bindings[10]
                , (TextView) bindings[9]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Called last, after every field is set, so the first rebind sees a complete binding.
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
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing in the layout is bound to data, so clearing the flag is the whole rebind,
            // and hasPendingBindings turns false.
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
