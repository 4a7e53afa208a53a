/*
 * Connects the classic dashboard layout to its view fields and keeps the included temperature
 * tracker binding in step with it. The constructor lets mapBindings collect nine slots, hands the
 * typed views to the base class and schedules a first pass through invalidateAll. A dirty mask,
 * guarded by the object's lock, records a tracker change in bit 0 and a full refresh in bit 1. No
 * values of this layout are bound, so executeBindings only clears the mask and runs the tracker's
 * own pending bindings.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Binding for fragment_classic_dashboard; it has no variables. The classic temperature tracker
 * (classic_dashboard_temperature_tracker_layout) is included under the root in slot 1.
 */
public class ThermostatDashboardBindingImpl extends ThermostatDashboardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nine slots: the root at 0, the included tracker at 1 and seven id-bearing views at 2 to
        // 8; setIncludes places the include under slot 0 and stores its binding in slot 1.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[] {"classic_dashboard_temperature_tracker_layout"}, new int[] {1}, new int[] {R.layout.classic_dashboard_temperature_tracker_layout});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtClassicWeather, 2);
        sViewsWithIds.put(R.id.txtClassicDeviceName, 3);
        sViewsWithIds.put(R.id.txtClassicCurrentTemp, 4);
        sViewsWithIds.put(R.id.txtClassicSchedule, 5);
        sViewsWithIds.put(R.id.txtClassicOffline, 6);
        sViewsWithIds.put(R.id.btnClassicMenu, 7);
        sViewsWithIds.put(R.id.txtClassicModes, 8);
    }
    // views
    private final LinearLayout mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll has run.
     */
    private long mDirtyFlags = -1L;

    public ThermostatDashboardBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private ThermostatDashboardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base class's parameter order, not the slot order: the view from
        // slot 4 (txtClassicCurrentTemp) goes first and slot 2 (txtClassicWeather) last. The 1 is
        // the number of observed local fields, and field 0 is the tracker, as onFieldChange shows.
        super(bindingComponent, root, 1
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (ImageView) bindings[7]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[5]
            , (DeviceDashboardBinding) bindings[1]
            , (TextView) bindings[2]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending tracker bit is dropped; the tracker is
                // invalidated next, so its own pass still runs.
                mDirtyFlags = 0x2L;
        }
        temperatureTracker.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (temperatureTracker.hasPendingBindings()) {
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
        temperatureTracker.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onTemperatureTrackerChanged((DeviceDashboardBinding) object, fieldId);
        }
        return false;
    }
    private boolean onTemperatureTrackerChanged(DeviceDashboardBinding TemperatureTracker, int fieldId) {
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
        executeBindingsOn(temperatureTracker);
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): temperatureTracker
        flag 1 (0x2L): null
    flag mapping end*/
}
