/*
 * Binds the auto-schedule layout to LocationCardBinding: seven ids map to slots 1 to 7,
 * mapBindings fills an eight-slot array from the root, and the constructor casts those slots into
 * the superclass fields. Dirty tracking uses one bit, which executeBindings clears without
 * touching any view.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Binding for fragment_auto_schedule; it has no variables. The map container holds no slot, the
 * fragment adds its map fragment there by id.
 */
public class LocationCardBindingImpl extends LocationCardBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.street, 1);
        // R.id.home and R.id.away feed the homeIcon and awayIcon fields through slots 2 and 3, so
        // the field names differ from the ids.
        sViewsWithIds.put(R.id.home, 2);
        sViewsWithIds.put(R.id.away, 3);
        sViewsWithIds.put(R.id.edit_locations_button, 4);
        sViewsWithIds.put(R.id.lyt_auto_bottom, 5);
        sViewsWithIds.put(R.id.lyt_location_temp, 6);
        sViewsWithIds.put(R.id.edit_location_temp, 7);
    }
    // views
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public LocationCardBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 8 slots: the root in slot 0 plus seven mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private LocationCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, so slots are read out of order; for
        // example the second argument, editLocationTemp, is slot 7.
        super(bindingComponent, root, 0
            , (ImageView) bindings[3]
            , (TextView) bindings[7]
            , (Button) bindings[4]
            , (ImageView) bindings[2]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[6]
            , (TextView) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag records this binding on the root view before the
        // first invalidateAll.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag, so setting it outright is enough; requestRebind
                // schedules the pass that clears it.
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
    public boolean setVariable(int variableId, Object variable)  {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
