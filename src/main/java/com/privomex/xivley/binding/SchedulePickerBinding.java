/*
 * Binds the schedule picker layout. mapBindings fills five slots: the root FrameLayout goes at
 * slot 0, and the close button, time picker and two option layouts go at the slots sViewsWithIds
 * gives them. The four non-root views go to the base class, and the root is kept in a private
 * field here. No variables or expressions are bound, so the class only tracks mDirtyFlags:
 * invalidateAll sets it and requests a rebind, and executeBindings clears it.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.luxproducts.homecomfort.thermostat.R;

public class SchedulePickerBinding extends SchedulePickerBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Four ids plus slot 0 for the root give the array size of five used below.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.btn_close, 1);
        sViewsWithIds.put(R.id.time_picker, 2);
        sViewsWithIds.put(R.id.btn_pause_schedule, 3);
        sViewsWithIds.put(R.id.btn_schedule_off, 4);
    }
    /**
     * Every bit is set at start, so hasPendingBindings returns true until the first
     * executeBindings.
     */
    private long mDirtyFlags = -1L;

    public SchedulePickerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private SchedulePickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // btn_close from slot 1 is cast to ImageButton, btn_pause_schedule and btn_schedule_off
        // from slots 3 and 4 to LinearLayout, and time_picker from slot 2 to the
        // SingleDateAndTimePicker library view. A different view type in the layout would fail
        // these casts.
        super(bindingComponent, root, 0
                , (ImageButton) bindings[1]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[4]
                , (SingleDateAndTimePicker) bindings[2]
        );
        this.rootLayout = (FrameLayout) bindings[0];
        // Clears the root's tag after the lookup. setRootTag then links this binding to root, and
        // invalidateAll queues the first pass.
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

    private final FrameLayout rootLayout;
}
