/*
 * Binds the weekly schedule fragment. mapBindings fills fourteen slots: the root LinearLayout at
 * 0, the included weekday row's binding at 1 and twelve id-mapped views at 2 to 13. The
 * constructor hands them to ScheduleBaseBinding. The root is itself a base-class field,
 * layoutRoot, so no separate root field is kept. Each binding-cycle method forwards to the
 * layoutDays child after its own work. In the dirty mask, 0x2 stands for this binding and 0x1 for
 * a reported change of the day row.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Binding for fragment_schedule; it has no variables. schedule_days_layout is included under the
 * root in slot 1.
 */
public class ScheduleFragmentBinding extends ScheduleBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // 14 slots: root at 0, the include at 1 and ids at 2–13; the include is declared under
        // parent slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, new String[] {"schedule_days_layout"}, new int[] {1}, new int[] {R.layout.schedule_days_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_header, 2);
        sViewsWithIds.put(R.id.txt_link, 3);
        sViewsWithIds.put(R.id.radio_group_mode, 4);
        sViewsWithIds.put(R.id.btnHeat, 5);
        sViewsWithIds.put(R.id.btnCool, 6);
        sViewsWithIds.put(R.id.layout_swipe, 7);
        sViewsWithIds.put(R.id.layout_events_header, 8);
        sViewsWithIds.put(R.id.btnRepeatOptions, 9);
        sViewsWithIds.put(R.id.recycler_events, 10);
        sViewsWithIds.put(R.id.layout_no_events, 11);
        sViewsWithIds.put(R.id.btnAddEvent, 12);
        sViewsWithIds.put(R.id.btn_complete, 13);
    }
    /**
     * Starts with every bit set, so the binding is pending until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ScheduleFragmentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ScheduleFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the day row, which onFieldChange handles as id 0. Arguments
        // follow ScheduleBaseBinding's parameter order, not slot order: slot 12 (btnAddEvent)
        // comes first, and slot 0, the root, is passed as layoutRoot.
        super(bindingComponent, root, 1
            , (Button) bindings[12]
            , (Button) bindings[13]
            , (RadioButton) bindings[6]
            , (RadioButton) bindings[5]
            , (Button) bindings[9]
            , (ScheduleDaysLayoutBinding) bindings[1]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[2]
            , (LinearLayout) bindings[11]
            , (LinearLayout) bindings[0]
            , (LinearLayout) bindings[7]
            , (RadioGroup) bindings[4]
            , (RecyclerView) bindings[10]
            , (TextView) bindings[3]
        );
        // Clears the layout tag that mapBindings used on the root; setRootTag then attaches this
        // binding to the root.
        this.layoutRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidating the day row too means a full refresh also covers the included layout.
        layoutDays.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending rebind in the day row keeps this binding pending even when its own mask is 0.
        if (layoutDays.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The day row gets the same owner, so both bindings use one lifecycle.
        layoutDays.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onLayoutDaysChanged((ScheduleDaysLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onLayoutDaysChanged(ScheduleDaysLayoutBinding LayoutDays, int fieldId) {
        // Only BR._all, a change of the whole row binding, sets bit 0x1 and returns true; other
        // field ids are ignored.
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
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
        // Flags are cleared first, then the day row's pending bindings run, so the child is
        // executed within this binding's pass.
        executeBindingsOn(layoutDays);
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): layoutDays
        flag 1 (0x2L): null
    flag mapping end*/
}
