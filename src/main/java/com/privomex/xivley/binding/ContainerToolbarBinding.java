/*
 * Concrete ContainerBinding for a layout whose root includes the toolbar_main layout next to a
 * frame container. mapBindings fills three slots: 0 is the root, 1 is the toolbar binding exposed
 * as header, and 2 is the container from the id map. It declares no variables. Its dirty bits
 * record only a full invalidate (0x2) or a toolbar change (0x1), and executeBindings clears them
 * before running the header's pending bindings.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.luxproducts.homecomfort.thermostat.R;

public class ContainerToolbarBinding extends ContainerBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(3);
        // The include sits directly in the view at index 0, and its binding takes slot 1.
        includedLayouts.setIncludes(0, new String[] {"toolbar_main"}, new int[] {1}, new int[] {R.layout.toolbar_main});
        viewIdMap = new SparseIntArray();
        viewIdMap.put(R.id.container, 2);
    }

    private long dirtyFlags = -1L;
    public ContainerToolbarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, includedLayouts, viewIdMap));
    }
    private ContainerToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow ContainerBinding's constructor order (slot 2, then 0, then 1). The 1 is
        // the single observed local field, the header binding.
        super(bindingComponent, root, 1
        	, (android.widget.FrameLayout) bindings[2]
        	, (android.widget.LinearLayout) bindings[0]
        	, (ToolbarMainBinding) bindings[1]
        );
        // Clears the mapping tag that mapBindings relied on, tags the root with this binding, then
        // forces a first full bind.
        this.lytContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets the full-rebind bit; the header is invalidated separately right after.
                dirtyFlags = 0x2L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Also checks the header, so a caller waiting for pending work waits for the child as
        // well.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the header the same lifecycle owner as this binding.
        header.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Only local field 0, the header, is observed; other ids return false.
                return onToolbarChanged((ToolbarMainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onToolbarChanged(ToolbarMainBinding Toolbar, int fieldId) {
        switch (fieldId) {
            // A whole-object change of the header (field id 0) sets bit 0x1 and returns true to
            // request a rebind.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    // dirty flag
    /* flag mapping
        flag 0 (0x1L): Toolbar
        flag 1 (0x2L): null
    flag mapping end*/
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears all bits first, then runs the header's own pending bindings.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(header);
    }
}
