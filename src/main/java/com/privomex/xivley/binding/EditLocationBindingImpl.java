/*
 * Builds the edit-location binding by mapping 15 view slots from the inflated tree and passing
 * them, cast to their widget types, to the parent constructor. The layout has no includes, no
 * variables and no observed fields, so the dirty flag only records whether the first pass is still
 * due, and executeBindings just clears it. Construction ends by tagging the root and requesting
 * that pass.
 */
package com.privomex.xivley.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class EditLocationBindingImpl extends EditLocationBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Null because the layout includes no other layouts, so mapBindings uses only the id
        // table.
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 0 is the root; the 14 ids take slots 1 through 14, which gives the 15 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.edit_location_view, 1);
        sViewsWithIds.put(R.id.title_layout, 2);
        sViewsWithIds.put(R.id.radius_info, 3);
        sViewsWithIds.put(R.id.tv_edit_loc_title, 4);
        sViewsWithIds.put(R.id.radius_close, 5);
        sViewsWithIds.put(R.id.edit_location_container, 6);
        sViewsWithIds.put(R.id.current_radius, 7);
        sViewsWithIds.put(R.id.edit_radius, 8);
        sViewsWithIds.put(R.id.location_street, 9);
        sViewsWithIds.put(R.id.location_city, 10);
        sViewsWithIds.put(R.id.location_state, 11);
        sViewsWithIds.put(R.id.location_zip, 12);
        sViewsWithIds.put(R.id.save, 13);
        sViewsWithIds.put(R.id.btn_continue, 14);
    }

    public EditLocationBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private EditLocationBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // Zero observable slots are reserved, and the casts follow the parent constructor's order;
        // for example slot 13, id save, becomes btnSave.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[14]
                , (android.widget.TextView) bindings[7]
                , (android.widget.FrameLayout) bindings[6]
                , (android.widget.LinearLayout) bindings[1]
                , (android.widget.SeekBar) bindings[8]
                , (android.widget.FrameLayout) bindings[0]
                , (android.widget.EditText) bindings[10]
                , (android.widget.EditText) bindings[11]
                , (android.widget.EditText) bindings[9]
                , (android.widget.EditText) bindings[12]
                , (android.widget.ImageButton) bindings[5]
                , (android.widget.ImageButton) bindings[3]
                , (android.widget.TextView) bindings[13]
                , (android.widget.RelativeLayout) bindings[2]
                , (android.widget.TextView) bindings[4]
        );
        // Slot 0 is the root frame; its marker tag is cleared before the root is tagged with this
        // binding.
        this.mRootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough, because nothing needs binding beyond the initial pass.
            mDirtyFlags = 0x1L;
        }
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
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // With no observed fields, every change is reported as not handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Only the flag is reset; with no variables there is no view to update.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
