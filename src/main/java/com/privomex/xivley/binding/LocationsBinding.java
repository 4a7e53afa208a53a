/*
 * Binds the locations layout. mapBindings walks root and fills a ten-slot array: the root goes at
 * slot 0 and the nine ids in sViewsWithIds at slots 1 to 9. All ten views, the root included, go
 * to the base class, which keeps them as fields. No variables or expressions are bound, so the
 * only state is mDirtyFlags. invalidateAll sets it and executeBindings clears it, and the methods
 * that read or write it lock this object first.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.luxproducts.homecomfort.thermostat.R;

public class LocationsBinding extends LocationsBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The slot numbers fix where each view lands. For example, txt_edit_locations is slot 9, so
     * bindings[9] becomes the txtEditLocations argument of the base constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.swipe_container, 1);
        sViewsWithIds.put(R.id.recycler_view, 2);
        sViewsWithIds.put(R.id.add_location_layout, 3);
        sViewsWithIds.put(R.id.txt_add_location, 4);
        sViewsWithIds.put(R.id.invite_user_layout, 5);
        sViewsWithIds.put(R.id.txt_invite_user, 6);
        sViewsWithIds.put(R.id.seperator, 7);
        sViewsWithIds.put(R.id.edit_group, 8);
        sViewsWithIds.put(R.id.txt_edit_locations, 9);
    }
    private long mDirtyFlags = -1L;

    public LocationsBinding(DataBindingComponent bindingComponent, View root) {
        // Ten is the array size: nine mapped ids plus slot 0 for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LocationsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[8]
                , (LinearLayout) bindings[5]
                , (RelativeLayout) bindings[0]
                , (RecyclerView) bindings[2]
                , (View) bindings[7]
                , (SwipeRefreshLayout) bindings[1]
                , (TextView) bindings[4]
                , (TextView) bindings[9]
                , (TextView) bindings[6]
        );
        // rootLayout is the base-class field filled from bindings[0]. Clearing its tag removes the
        // lookup marker, and setRootTag then stores this binding on root.
        rootLayout.setTag(null);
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
}
