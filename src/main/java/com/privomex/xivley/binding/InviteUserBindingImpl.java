/*
 * Maps a seven-slot view tree for the invite-user form, with the root frame in slot 0 and six
 * views that have ids in slots 1 to 6, and passes them, cast, to the parent. The constructor
 * clears the root's marker tag, tags the root and asks for a first pass. A single dirty bit is set
 * by invalidateAll, read by hasPendingBindings and cleared by executeBindings, which has nothing
 * else to do because the layout declares no variables.
 */
package com.privomex.xivley.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class InviteUserBindingImpl extends InviteUserBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // For example R.id.edt_access_level goes to slot 4, which is cast to EditText and passed
        // third, as edtAccessLevel.
        sViewsWithIds.put(R.id.btn_close, 1);
        sViewsWithIds.put(R.id.edt_name, 2);
        sViewsWithIds.put(R.id.edt_email, 3);
        sViewsWithIds.put(R.id.edt_access_level, 4);
        sViewsWithIds.put(R.id.rv_location_list, 5);
        sViewsWithIds.put(R.id.btn_send_invite, 6);
    }

    public InviteUserBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 7 is the root plus the six ids listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private InviteUserBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // Slot 0 is the root and becomes rootFrame; the other slots are reordered (1, 6, 4, 3, 2,
        // 0, 5) to match the parent's parameters.
        super(bindingComponent, root, 0
                , (android.widget.Button) bindings[1]
                , (android.widget.Button) bindings[6]
                , (android.widget.EditText) bindings[4]
                , (android.widget.EditText) bindings[3]
                , (android.widget.EditText) bindings[2]
                , (android.widget.FrameLayout) bindings[0]
                , (androidx.recyclerview.widget.RecyclerView) bindings[5]
        );
        // Removes the root's marker tag before the root is tagged with this binding.
        this.rootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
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
        // Always false, because zero observable slots were reserved.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
