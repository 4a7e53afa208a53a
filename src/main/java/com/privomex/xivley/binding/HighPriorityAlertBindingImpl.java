/*
 * Maps a six-slot view tree for the high-priority alert layout: the root FrameLayout in slot 0 and
 * five views that have ids in slots 1 to 5. The constructor casts each slot to the parent's
 * expected type, clears the root's marker tag, tags the root with this binding and asks for a
 * first pass. After that a single dirty bit tracks whether a pass is pending, and executeBindings
 * only clears it, because the layout declares no variables.
 */
package com.privomex.xivley.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class HighPriorityAlertBindingImpl extends HighPriorityAlertBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    // views
    @NonNull
    private final android.widget.FrameLayout mRootFrame;

    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // For example R.id.lyt_contact_pro goes to slot 5, which the constructor casts to
        // LinearLayout and passes third, as lytContactPro.
        sViewsWithIds.put(R.id.alert_image, 1);
        sViewsWithIds.put(R.id.set_temp_close, 2);
        sViewsWithIds.put(R.id.current_temp, 3);
        sViewsWithIds.put(R.id.temp_text, 4);
        sViewsWithIds.put(R.id.lyt_contact_pro, 5);
    }

    public HighPriorityAlertBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        // The 6 is the root plus the five ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private HighPriorityAlertBindingImpl(@NonNull final DataBindingComponent bindingComponent, @NonNull final View root, @NonNull final Object[] bindings) {
        // Slots are passed out of numeric order (1, 3, 5, 2, 4) to match the parent's parameter
        // order.
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
                , (android.widget.TextView) bindings[3]
                , (android.widget.LinearLayout) bindings[5]
                , (android.widget.Button) bindings[2]
                , (android.widget.TextView) bindings[4]
        );
        this.mRootFrame = (android.widget.FrameLayout) bindings[0];
        this.mRootFrame.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets the only bit used, so hasPendingBindings turns true until executeBindings runs.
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
        // No observed fields, so nothing here can trigger a rebind.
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
