/*
 * Concrete progress container binding that declares no variables and observes only its included
 * progress binding. mapBindings fills three slots: the root in 0, the lst_cell_progress binding in
 * 1, and the container from the id map in 2. invalidateAll sets the full-rebind bit and
 * invalidates the child, while a whole-object change of the child sets bit 0x1. executeBindings
 * clears both bits and then runs the child's pending bindings.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.luxproducts.homecomfort.thermostat.R;

public class ProgressContainerBinding extends ProgressContainerBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        // The include sits directly in the root at index 0, and its binding is stored in slot 1.
        includedLayouts.setIncludes(0, new String[] {"lst_cell_progress"}, new int[] {1}, new int[] {R.layout.lst_cell_progress});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.container, 2);
    }

    private long dirtyFlags = -1L;
    public ProgressContainerBinding(DataBindingComponent bindingComponent, View root) {
        // Uses 3 slots: root, progress binding, and container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }
    private ProgressContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 counts the single observed local field, the progress binding. Arguments follow the
        // base order, which is slot 2, then 1, then 0.
        super(bindingComponent, root, 1
        	, (FrameLayout) bindings[2]
        	, (ProgressLayoutBinding) bindings[1]
        	, (LinearLayout) bindings[0]
        );
        // Clears the root's mapping tag, tags the root with this binding, then forces the first
        // full bind.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2 for a full rebind, while the child is invalidated directly on the
                // next line.
                dirtyFlags = 0x2L;
        }
        progressBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Also reports pending work held by the progress binding.
        if (progressBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the progress binding the same lifecycle owner as this binding.
        progressBinding.setLifecycleOwner(lifecycleOwner);
    }

    // dirty flag
    /* flag mapping
        flag 0 (0x1L): progress
        flag 1 (0x2L): null
    flag mapping end*/
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the progress binding; other ids return false.
                return onProgressChanged((ProgressLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onProgressChanged(ProgressLayoutBinding Progress, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole child changed, so bit 0x1 is set and true is returned to
            // schedule a rebind.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears the bits before delegating, so changes raised during the child's bind are not
        // lost.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
        executeBindingsOn(progressBinding);
    }
}
