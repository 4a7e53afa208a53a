/*
 * Binds a layout that has a bordered RelativeLayout and two NumberPickers to its
 * NumberPickerBinding base. The layout declares no variables and observes nothing, so the dirty
 * flag only records that the single pass is still pending.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class FanModeBindingImpl extends NumberPickerBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.border_layout, 1);
        sViewsWithIds.put(R.id.numberPickerFan, 2);
        sViewsWithIds.put(R.id.numberPickerMode, 3);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public FanModeBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are four slots: 0 is the root LinearLayout, and 1 to 3 are the views listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private FanModeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observed fields. The casts must follow NumberPickerBinding's constructor parameter
        // order.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (com.shawnlin.numberpicker.NumberPicker) bindings[2]
            , (com.shawnlin.numberpicker.NumberPicker) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The root is kept here as mboundView0, and its tag is reset once mapBindings has located
        // it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the all-ones initial value with 0x1 and requests the first pass.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to bind. The pass only clears the flag so that hasPendingBindings
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
