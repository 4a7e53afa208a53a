/*
 * Binds the schedule event edit cell. mapBindings fills fourteen slots: the root LinearLayout at
 * 0, the included hold dial's binding at 1 and twelve id-mapped views at 2 to 13. The constructor
 * passes them to EditTempBinding in that class's parameter order. Because the dial is a child
 * binding, invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each forward
 * to layoutHoldDial after handling this binding's own state. Dirty bit 0x2 stands for this binding
 * and 0x1 for a change reported by the dial.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Binding for lst_cell_edit_temp; it has no variables. The classic hold dial
 * (classic_dashboard_temperature_tracker_layout) is included under the root in slot 1.
 */
public class ScheduleEventBindingImpl extends EditTempBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Size 14 matches the slot count given to mapBindings. The include sits under slot 0, the
        // root, and is stored at slot 1, which is why the id-mapped views start at 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(14);
        sIncludes.setIncludes(0, new String[] {"classic_dashboard_temperature_tracker_layout"}, new int[] {1}, new int[] {R.layout.classic_dashboard_temperature_tracker_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lblStartTime, 2);
        sViewsWithIds.put(R.id.txtStartTimeValue, 3);
        sViewsWithIds.put(R.id.lblEndTime, 4);
        sViewsWithIds.put(R.id.txtEndTimeValue, 5);
        sViewsWithIds.put(R.id.lblTemp, 6);
        sViewsWithIds.put(R.id.txtPreviousTemp, 7);
        sViewsWithIds.put(R.id.layoutEditableDial, 8);
        sViewsWithIds.put(R.id.imgDialProgress, 9);
        sViewsWithIds.put(R.id.dialView, 10);
        sViewsWithIds.put(R.id.dialTouchArea, 11);
        sViewsWithIds.put(R.id.txtTempValue, 12);
        sViewsWithIds.put(R.id.btnSetScheduleTemp, 13);
    }
    // views
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ScheduleEventBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private ScheduleEventBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, id 0, which is the included dial that onFieldChange dispatches
        // on. Arguments follow EditTempBinding's parameters, not slot order: slot 13
        // (btnSetScheduleTemp) is passed first and the dial binding from slot 1 is passed sixth.
        super(bindingComponent, root, 1
            , (Button) bindings[13]
            , (View) bindings[11]
            , (ImageView) bindings[10]
            , (ImageView) bindings[9]
            , (RelativeLayout) bindings[8]
            , (DeviceDashboardBinding) bindings[1]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (TextView) bindings[7]
            , (TextView) bindings[3]
            , (TextView) bindings[12]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the self bit 0x2 is set; the dial's dirty state is reset by the next call
                // rather than mirrored in this mask.
                mDirtyFlags = 0x2L;
        }
        // The dial is invalidated too, so a full refresh of this cell also refreshes the included
        // layout.
        layoutHoldDial.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the dial makes this binding pending even when its own mask is 0.
        if (layoutHoldDial.hasPendingBindings()) {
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
        // The dial gets the same owner, so both bindings follow one lifecycle.
        layoutHoldDial.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the dial; any other id falls through and reports no change.
                return onLayoutHoldDialChanged((DeviceDashboardBinding) object, fieldId);
        }
        return false;
    }
    private boolean onLayoutHoldDialChanged(DeviceDashboardBinding LayoutHoldDial, int fieldId) {
        // Only a change of the whole dial binding (BR._all) sets bit 0x1 and is claimed. A change
        // to a single field id returns false and marks nothing.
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
        // The dial's pending bindings run after this binding's flags are cleared, so every pass
        // over this cell carries the dial along.
        executeBindingsOn(layoutHoldDial);
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): layoutHoldDial
        flag 1 (0x2L): null
    flag mapping end*/
}
