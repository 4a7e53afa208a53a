/*
 * Binds the runtime data screen, whose layout includes a toolbar layout with its own binding.
 * mapBindings fills thirteen slots; the included ToolbarMainBinding lands in slot 1, and the views
 * go to RadioSelectionBaseBinding. The toolbar is registered as the one observed local field, so
 * invalidation, pending checks, the lifecycle owner and execution are each passed on to it.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

public class RuntimeDataBindingImpl extends RadioSelectionBaseBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The size 13 matches the slot count given to mapBindings: slot 0 is the root, slot 1 the
        // include, and slots 2 to 12 the ids below.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(13);
        // toolbar_main is included into the root layout as binding index 1
        sIncludes.setIncludes(0, new String[]{"toolbar_main"}, new int[]{1}, new int[]{R.layout.toolbar_main});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_date_bar, 2);
        sViewsWithIds.put(R.id.iv_prev_day, 3);
        sViewsWithIds.put(R.id.tv_currentDay, 4);
        sViewsWithIds.put(R.id.tv_totalruntime, 5);
        sViewsWithIds.put(R.id.iv_next_day, 6);
        sViewsWithIds.put(R.id.runtime_data_container, 7);
        sViewsWithIds.put(R.id.ll_runtime_temp_slider, 8);
        sViewsWithIds.put(R.id.runtime_temp_radio_group, 9);
        sViewsWithIds.put(R.id.btnRunTime, 10);
        sViewsWithIds.put(R.id.btnBoth, 11);
        sViewsWithIds.put(R.id.btnTemperature, 12);
    }


    // bit 0: included toolbar changed, bit 1: everything invalidated
    private long mDirtyFlags = -1;

    public RuntimeDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private RuntimeDataBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 because the included toolbar binding is the only observed field,
        // with local field id 0, which onFieldChange routes to onChangeToolbar.
        super(bindingComponent, root, 1
                , (RadioButton) bindings[11]
                , (RadioButton) bindings[10]
                , (RadioButton) bindings[12]
                , (ImageView) bindings[6]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[8]
                , (RelativeLayout) bindings[0]
                , (FrameLayout) bindings[7]
                , (RadioGroup) bindings[9]
                , (ToolbarMainBinding) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[5]
        );
        this.optionsLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns bit 1 alone, so any earlier toolbar bit is dropped; the toolbar binding is
            // then invalidated too, so both rebind together.
            mDirtyFlags = 0x2L;
        }
        this.toolbarBinding.invalidateAll();

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar also counts, so this returns true if either binding
        // still has dirty flags.
        if (this.toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the toolbar binding observes with the same lifecycle owner as its parent.
        this.toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeToolbar((ToolbarMainBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeToolbar(ToolbarMainBinding Toolbar, int fieldId) {
        // Only fieldId 0 sets bit 0 and returns true, which lets the library schedule a rebind;
        // any other id returns false and leaves the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Flags are cleared under the lock first, then the toolbar's own pending bindings run
        // outside it; that is the only binding work done here.
        executeBindingsOn(this.toolbarBinding);
    }
}
