/*
 * Binds a layout that declares no variables onto the view fields of DialogActionsBinding:
 * mapBindings collects the root and six views by ID into seven slots, the private constructor
 * casts them in the order that superclass constructor takes, and the binding stays dirty only
 * until its first executeBindings.
 */
package com.privomex.xivley.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luxproducts.homecomfort.thermostat.R;

public class DeviceConfirmBinding extends DialogActionsBinding {
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slot numbers here decide what each cast below receives, e.g. btnImage lands in slot 3 and is
     * cast to ImageButton, while slot 0, the root, is cast to RelativeLayout.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.yourDeviceTxt, 1);
        sViewsWithIds.put(R.id.lytDevice, 2);
        sViewsWithIds.put(R.id.btnImage, 3);
        sViewsWithIds.put(R.id.txtTitle, 4);
        sViewsWithIds.put(R.id.btnCorrect, 5);
        sViewsWithIds.put(R.id.btnGoBack, 6);
    }

    public DeviceConfirmBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private DeviceConfirmBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[5]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageButton) bindings[3]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        // rootLayout is not declared in this class, so it is the inherited field set from slot 0;
        // its tag is cleared before this binding is stored on the root.
        this.rootLayout.setTag(null);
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
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    /**
     * Every field change is ignored with false, so none of them can trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
