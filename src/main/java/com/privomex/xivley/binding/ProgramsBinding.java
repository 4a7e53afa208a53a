/*
 * Binds the programs-and-rebates layout. mapBindings walks root and fills fourteen slots: the root
 * goes at slot 0 and the thirteen ids in sViewsWithIds at slots 1 to 13. Every view, the root
 * included, goes to the base class in its argument order, which differs from slot order. The
 * layout binds no variables or expressions, so the only state is mDirtyFlags. invalidateAll sets
 * it and requests a rebind, executeBindings clears it, and hasPendingBindings reads it, each under
 * this object's lock.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class ProgramsBinding extends ProgramsBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Thirteen ids plus the root's slot 0 give the array size of 14 passed to mapBindings.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.programs_and_rebates, 1);
        sViewsWithIds.put(R.id.btn_close, 2);
        sViewsWithIds.put(R.id.programs, 3);
        sViewsWithIds.put(R.id.program_info_button, 4);
        sViewsWithIds.put(R.id.status_text, 5);
        sViewsWithIds.put(R.id.automatic_switch, 6);
        sViewsWithIds.put(R.id.program_name, 7);
        sViewsWithIds.put(R.id.programs_switch, 8);
        sViewsWithIds.put(R.id.serviceContact, 9);
        sViewsWithIds.put(R.id.enroll_unenroll_button, 10);
        sViewsWithIds.put(R.id.rebates, 11);
        sViewsWithIds.put(R.id.rebates_info_button, 12);
        sViewsWithIds.put(R.id.rebates_switch, 13);
    }
    private long mDirtyFlags = -1L;

    public ProgramsBinding(DataBindingComponent bindingComponent, View root) {
        // A size smaller than the highest slot plus one would leave views without a place in the
        // array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ProgramsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // For example, automatic_switch is slot 6, so bindings[6] is the first argument and
        // becomes automaticSwitchLayout. btn_close, slot 2, comes next, and the root from slot 0
        // is the fourth argument.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[6]
                , (Button) bindings[2]
                , (Button) bindings[10]
                , (RelativeLayout) bindings[0]
                , (Button) bindings[4]
                , (TextView) bindings[7]
                , (TextView) bindings[3]
                , (TextView) bindings[1]
                , (SwitchCompat) bindings[8]
                , (TextView) bindings[11]
                , (Button) bindings[12]
                , (SwitchCompat) bindings[13]
                , (TextView) bindings[9]
                , (TextView) bindings[5]
        );
        // rootLayout is the base-class field filled from bindings[0]. Clearing its tag removes the
        // lookup marker, and setRootTag then stores this binding on root.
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
        // True only while the flag is nonzero, that is, from construction or invalidateAll until
        // executeBindings clears it.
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
