/*
 * Binds activity_device_installation, whose only bound content is the included lst_cell_progress
 * binding held in slot 1 as contentBinding. That child is watched as local field 0, and
 * invalidation, pending checks, the lifecycle owner and the bind pass all pass through to it.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Binding for activity_device_installation; it has no variables. lst_cell_progress is included under
 * the root in slot 1; the fragment container holds no slot, the activity fills it by id.
 */
public class ProgressContainerBindingImpl extends ContainerBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Array sized for two slots; setIncludes(0, ...) says the layout included under the root
        // in slot 0 lands in slot 1 as a lst_cell_progress binding.
        sIncludes = new ViewDataBinding.IncludedLayouts(2);
        sIncludes.setIncludes(0, new String[] {"lst_cell_progress"}, new int[] {1}, new int[] {R.layout.lst_cell_progress});
        sViewsWithIds = null;
    }
    // views
    private final LinearLayout mboundView0;
    private long mDirtyFlags = -1L;

    public ProgressContainerBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ProgressContainerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 because the included binding is tracked as local field 0.
        super(bindingComponent, root, 1
            , (ProgressLayoutBinding) bindings[1]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // The child is invalidated too, so a full refresh redraws the progress cell as well.
        contentBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the child counts as pending here, even with this binding's own flags
        // clear.
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        contentBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is contentBinding, and the cast relies on that being the only
                // tracked field.
                return onContentBindingChanged((ProgressLayoutBinding) object, fieldId);
        }
        return false;
    }
    private boolean onContentBindingChanged(ProgressLayoutBinding ContentBinding, int fieldId) {
        // Only a whole-object change (BR._all) marks bit 0 and returns true, which asks the base
        // class to rebind; other field ids are ignored.
        if (fieldId == androidx.databinding.library.baseAdapters.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the child's pending bindings inside this pass, after this binding's flags are
        // reset.
        executeBindingsOn(contentBinding);
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): contentBinding
        flag 1 (0x2L): null
    flag mapping end*/
}
