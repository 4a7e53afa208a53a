/*
 * Builds the dashboard binding by walking the inflated view tree once into an 18-slot array, then
 * keeps one long of dirty bits that decides when a rebind is due. The constructor fills the slots,
 * passes them to the parent, clears marker tags and asks for a first pass. A change reported by
 * the included tracker sets bit 0x1, invalidateAll sets bit 0x2, and executeBindings clears every
 * bit before forwarding the pass to the tracker. Each read or write of the bits is inside a
 * synchronized block on this instance.
 */
package com.privomex.xivley.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.luxproducts.homecomfort.thermostat.R;

public class DashboardThermostatBindingImpl extends DashboardThermostatBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    static {
        // Slot 1, the inner LinearLayout, hosts one included layout whose binding goes into slot
        // 2; the 18 matches the array size passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(18);
        sIncludes.setIncludes(1
                , new String[]{"classic_dashboard_temperature_tracker_layout"}
                , new int[]{2}
                , new int[]{R.layout.classic_dashboard_temperature_tracker_layout});
        // Maps each view id to its slot; for example R.id.awaycool maps to 8, which the private
        // constructor casts to RadioButton and passes as awaycool.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btnMoreInfo, 3);
        sViewsWithIds.put(R.id.btnExitAutoTempChange, 4);
        sViewsWithIds.put(R.id.radioGroup, 5);
        sViewsWithIds.put(R.id.homeheat, 6);
        sViewsWithIds.put(R.id.awayheat, 7);
        sViewsWithIds.put(R.id.awaycool, 8);
        sViewsWithIds.put(R.id.ll_modern_view, 9);
        sViewsWithIds.put(R.id.txtEditTempSetValue, 10);
        sViewsWithIds.put(R.id.txtselectedtype, 11);
        sViewsWithIds.put(R.id.txtAwayTemp, 12);
        sViewsWithIds.put(R.id.txtopposingtype, 13);
        sViewsWithIds.put(R.id.lytMenuLayout, 14);
        sViewsWithIds.put(R.id.dialView, 15);
        sViewsWithIds.put(R.id.editTempImgView, 16);
        sViewsWithIds.put(R.id.pointerView, 17);
    }

    public DashboardThermostatBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The slots must be filled before the private constructor runs, because the parent
        // constructor takes the views as arguments.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds));
    }

    private DashboardThermostatBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // The 1 reserves local field 0 for the tracker; each cast must match the view found at
        // that slot, or construction throws ClassCastException.
        super(bindingComponent, root, 1
                , (android.widget.RadioButton) bindings[8]
                , (android.widget.RadioButton) bindings[7]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageButton) bindings[3]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.ImageView) bindings[16]
                , (android.widget.RadioButton) bindings[6]
                , (android.widget.LinearLayout) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
                , (android.widget.FrameLayout) bindings[0]
                , (android.widget.ImageView) bindings[17]
                , (android.widget.RadioGroup) bindings[5]
                , (DeviceDashboardBinding) bindings[2]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[13]
                , (android.widget.TextView) bindings[11]
        );
        // Removes the marker tags from the root frame and the inner layout so they hold no stale
        // binding data, then records this binding on the root.
        this.mainFrame.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // The field initializer has already set every dirty bit; this call narrows them to 0x2 and
        // requests the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // The tracker is invalidated as well, so both layouts rebind on the same pass.
        temperatureTracker.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the tracker counts as pending here, so a caller waiting on this binding
        // also waits on the child.
        if (temperatureTracker.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Passes the owner down so the tracker's observers follow the same lifecycle as this
        // binding.
        temperatureTracker.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Local field 0 is the only reserved slot; any other id returns false, and no
                // rebind follows.
                return onChangeMboundView2((DeviceDashboardBinding) object, fieldId);
            }
        }
        return false;
    }

    // marks the included tracker layout as changed
    private boolean onChangeMboundView2(final DeviceDashboardBinding MboundView2, final int fieldId) {
        // Only field id 0 marks this binding dirty; returning true lets the base class schedule a
        // rebind.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The bits are cleared before the tracker runs, so a change that arrives during the
            // pass sets them again instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(temperatureTracker);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
