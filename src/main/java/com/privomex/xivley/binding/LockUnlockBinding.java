/*
 * Binds a lock and unlock screen whose inner LinearLayout includes layout_close_and_info. Views
 * are gathered into a seven-slot array and cast into the base fields. The included layout's
 * binding is kept as a contained child that follows each step here: invalidation, pending checks,
 * execution and the lifecycle owner. No variables or observable fields exist, so the only bound
 * work is in the child.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class LockUnlockBinding extends LockButtonsBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout outerLayout;
    private final LinearLayout innerLayout;
    private final InfoCloseBaseBinding closeAndInfoBinding;
    private long dirtyFlags = -1L;

    public LockUnlockBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Seven slots: 0 is the outer root, 1 the inner layout, 2 the included binding, and 3 to 6
        // the header, lock, unlock and space ids.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds));
    }

    private LockUnlockBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Slot 4 (btnLock) feeds lockButton and slot 5 (btnUnLock) feeds unlockButton; the header
        // at slot 3 comes after them in the argument list.
        super(bindingComponent, view, 0, (ImageButton) objects[4],
                (ImageButton) objects[5],
                (LinearLayout) objects[3], (Space) objects[6]);
        this.outerLayout = (LinearLayout) objects[0];
        this.outerLayout.setTag(null);
        this.innerLayout = (LinearLayout) objects[1];
        this.innerLayout.setTag(null);
        this.closeAndInfoBinding = (InfoCloseBaseBinding) objects[2];
        this.setContainedBinding(this.closeAndInfoBinding);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }

        // The child is invalidated too, so both layouts rebind on the next pass.
        this.closeAndInfoBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }

        return this.closeAndInfoBinding.hasPendingBindings();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding gets the same lifecycle owner as this one.
        this.closeAndInfoBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }

        this.executeBindingsOn(this.closeAndInfoBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        // Sized to the seven slots so the include entry at index 1 can be recorded.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(1, new String[]{"layout_close_and_info"}, new int[]{2}, new int[]{R.layout.layout_close_and_info});
        // view ids mapped to their slot in the bound views array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.lytHeader, 3);
        sViewsWithIds.put(R.id.btnLock, 4);
        sViewsWithIds.put(R.id.btnUnLock, 5);
        sViewsWithIds.put(R.id.space, 6);
    }
}
