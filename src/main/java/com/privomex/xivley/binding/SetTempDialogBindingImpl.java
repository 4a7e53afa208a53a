/*
 * Builds a binding for a temperature-setting dialog on top of SeekerSettingsBaseBinding, mapping
 * seven slots: the root RelativeLayout in slot 0 and six views that have ids in slots 1 to 6. The
 * constructor passes the six views, cast, to the parent in its parameter order, clears the root's
 * marker tag, tags the root and asks for the first pass. A single dirty bit tracks whether that
 * pass is due, and executeBindings only clears it.
 */
package com.privomex.xivley.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class SetTempDialogBindingImpl extends SeekerSettingsBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.RelativeLayout mRootLayout;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Six ids take slots 1 to 6; for example R.id.seeker_view goes to slot 5 and is cast to
        // SeekerView.
        sViewsWithIds.put(R.id.set_temp_text, 1);
        sViewsWithIds.put(R.id.set_temp_close, 2);
        sViewsWithIds.put(R.id.alert_temp_valuee, 3);
        sViewsWithIds.put(R.id.current_hum_text, 4);
        sViewsWithIds.put(R.id.seeker_view, 5);
        sViewsWithIds.put(R.id.save_temp, 6);
    }

    public SetTempDialogBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 7 is the root plus the six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private SetTempDialogBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // Slots are passed in the order 3, 4, 6, 5, 2, 1 to match the parent constructor; changing
        // the layout means keeping these casts in step with the view types.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[4]
                , (android.widget.Button) bindings[6]
                , (com.privomex.xivley.customviews.SeekerView) bindings[5]
                , (android.widget.ImageView) bindings[2]
                , (android.widget.TextView) bindings[1]
        );
        this.mRootLayout = (android.widget.RelativeLayout) bindings[0];
        // Removes the marker tag from the root layout before setRootTag records this binding on
        // root.
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the only bit used; the first pass then clears it.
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
        // Returns false for every change, since zero observable slots were reserved.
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
