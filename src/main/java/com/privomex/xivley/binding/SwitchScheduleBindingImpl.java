/*
 * Builds the schedule switch binding: mapBindings walks the layout and fills a nineteen-slot
 * array, with the root in slot 0 and each id from the table in its numbered slot. The private
 * constructor then casts the slots into SwitchScheduleBinding. No data is bound, so the remaining
 * methods only manage the dirty flag that says a rebind is pending.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class SwitchScheduleBindingImpl extends SwitchScheduleBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.switches_view, 1);
        sViewsWithIds.put(R.id.switch_parent_layout, 2);
        sViewsWithIds.put(R.id.toggleButtons, 3);
        sViewsWithIds.put(R.id.noSchedule, 4);
        sViewsWithIds.put(R.id.auto_schedule, 5);
        sViewsWithIds.put(R.id.standard_schedule, 6);
        sViewsWithIds.put(R.id.switch_text_layout, 7);
        sViewsWithIds.put(R.id.off_label, 8);
        sViewsWithIds.put(R.id.auto_label, 9);
        sViewsWithIds.put(R.id.standard_label, 10);
        sViewsWithIds.put(R.id.iv_off_auto_schedule, 11);
        sViewsWithIds.put(R.id.tv_off_auto_schedule, 12);
        sViewsWithIds.put(R.id.btn_expansion, 13);
        sViewsWithIds.put(R.id.rl_container, 14);
        sViewsWithIds.put(R.id.container, 15);
        sViewsWithIds.put(R.id.over_lay, 16);
        sViewsWithIds.put(R.id.no_schedule_view, 17);
        // Eighteen ids plus the root give the count of 19 passed to mapBindings; adding a view
        // means adding an id with index 19 and raising that count.
        sViewsWithIds.put(R.id.schedule_off_text, 18);
    }

    /**
     * Starts with every bit set, so a rebind counts as pending from creation; the constructor then
     * sets it to 0x1 through invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public SwitchScheduleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private SwitchScheduleBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are read out of order to match the superclass parameter list; for example, the
        // first argument, autoLabel, is slot 9, and the last, tvOffAutoSchedule, is slot 12.
        super(bindingComponent, root, 0
                , (TextView) bindings[9]
                , (ImageView) bindings[5]
                , (Button) bindings[13]
                , (FrameLayout) bindings[15]
                , (ImageButton) bindings[11]
                , (RelativeLayout) bindings[0]
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[17]
                , (TextView) bindings[8]
                , (FrameLayout) bindings[16]
                , (RelativeLayout) bindings[14]
                , (TextView) bindings[18]
                , (TextView) bindings[10]
                , (ImageView) bindings[6]
                , (RelativeLayout) bindings[2]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[1]
                , (LinearLayout) bindings[3]
                , (TextView) bindings[12]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released; it asks the library to schedule a rebind, and
        // executeBindings later clears the flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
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
        // localFieldCount is 0, so no observed field exists and every id falls through to false.
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
