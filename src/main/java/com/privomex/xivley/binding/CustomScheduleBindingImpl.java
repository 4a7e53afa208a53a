/*
 * Builds the repeat-event popup binding from an inflated view tree. mapBindings fills nine slots:
 * the root, the included weekday layout at slot 1 and seven views by id. The constructor passes
 * them to CustomScheduleBinding. No variables exist, so the only state is mDirtyFlags with two
 * bits: bit 0 is set when the nested weekday binding reports a change, and bit 1 by a full
 * invalidation. invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each
 * forward to customDays so the nested binding stays in step with this one.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.baseAdapters.BR;
import androidx.lifecycle.LifecycleOwner;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Binding for lst_cell_repeat_event; the weekday buttons are the included customDays binding.
 * No variables.
 */
public class CustomScheduleBindingImpl extends CustomScheduleBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        // Declares that the root (index 0) includes custom_schedule_day_layout and that its
        // binding goes into slot 1. That is why the id slots below start at 2.
        sIncludes.setIncludes(0, new String[] {"custom_schedule_day_layout"}, new int[] {1}, new int[] {R.layout.custom_schedule_day_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtTitle, 2);
        sViewsWithIds.put(R.id.txtCurrentDay, 3);
        sViewsWithIds.put(R.id.txtEveryWeekDay, 4);
        sViewsWithIds.put(R.id.txtEveryDay, 5);
        sViewsWithIds.put(R.id.txtCustom, 6);
        sViewsWithIds.put(R.id.customIndicator, 7);
        sViewsWithIds.put(R.id.txtAccept, 8);
    }

    private final LinearLayout mboundView0;

    public CustomScheduleBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array size is 9: the root, the included binding, and seven id slots (2 to 8).
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private CustomScheduleBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves field id 0, which onFieldChange maps to customDays.
        super(bindingComponent, root, 1
                , (CustomScheduleDayLayoutBinding) bindings[1]
                , (ImageView) bindings[7]
                , (TextView) bindings[8]
                , (TextView) bindings[3]
                , (TextView) bindings[6]
                , (TextView) bindings[5]
                , (TextView) bindings[4]
                , (TextView) bindings[2]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Every field is assigned before this call, so the rebind it requests can reach
        // customDays.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets only bit 1, the full-invalidation bit. Bit 0 is kept for changes reported
                // by customDays, as the flag mapping below shows.
                mDirtyFlags = 0x2L;
        }
        // The nested binding keeps its own flags, so it is invalidated too. Otherwise it would
        // keep its old state while this binding rebinds.
        customDays.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the nested binding counts as pending here, so a caller that waits on
        // this binding also waits for the weekday buttons.
        if (customDays.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the nested binding observes the same lifecycle as this one.
        customDays.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Field id 0 is the one reserved by the local field count of 1.
            case 0 :
                return onChangeCustomDays((CustomScheduleDayLayoutBinding) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCustomDays(CustomScheduleDayLayoutBinding CustomDays, int fieldId) {
        // BR._all means every property of the source changed. Only that case sets bit 0 and
        // returns true; any other field id returns false and marks nothing.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs after the flags are cleared. executeBindingsOn lets customDays apply its own
        // pending bindings in the same pass.
        executeBindingsOn(customDays);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): customDays
        flag 1 (0x2L): null
    flag mapping end*/
}
