/*
 * Binds the backlight-timeout popup: mapBindings fills eight slots, the five option texts reach
 * the base class, and the included close-and-info binding is kept as an observed child.
 * Invalidation, lifecycle owner and pending-binding checks are passed on to that child.
 * executeBindings binds nothing of its own; it clears the dirty mask under the lock and then runs
 * the child's pending bindings. Bit 0 records a child change, bit 1 a full refresh.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Binding for popup_backlight_setting; it has no variables. layout_close_and_info is included in
 * slot 2 under the inner layout (slot 1).
 */
public class TimeoutOptionsBindingImpl extends TimeoutOptionsBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eight slots: the root at 0, the inner layout at 1, the included binding at 2, and the
        // five option texts at 3 to 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1, new String[] {"layout_close_and_info"}, new int[] {2}, new int[] {R.layout.layout_close_and_info});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtAlwaysOff, 3);
        sViewsWithIds.put(R.id.txt5Seconds, 4);
        sViewsWithIds.put(R.id.txt10Seconds, 5);
        sViewsWithIds.put(R.id.txt15Seconds, 6);
        sViewsWithIds.put(R.id.txtAlwaysOn, 7);
    }
    // views
    private final LinearLayout mboundView0;
    private final LinearLayout mboundView1;
    private final InfoCloseBaseBinding closeAndInfoBinding;
    private long mDirtyFlags = -1L;

    public TimeoutOptionsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private TimeoutOptionsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots follow the id map (txtAlwaysOff 3, txt5Seconds 4, txt10Seconds 5, txt15Seconds
        // 6, txtAlwaysOn 7), but the base takes txt10Seconds, txt15Seconds, txt5Seconds,
        // txtAlwaysOff, txtAlwaysOn, hence the order 5, 6, 4, 3, 7.
        super(bindingComponent, root, 1
            , (TextView) bindings[5]
            , (TextView) bindings[6]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[7]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (LinearLayout) bindings[1];
        // Clears the tags that mapBindings read to locate the two layouts.
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        this.closeAndInfoBinding = (InfoCloseBaseBinding) bindings[2];
        setContainedBinding(this.closeAndInfoBinding);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        // Invalidating the child as well makes its bindings rerun on the next pass, since this
        // binding's own mask does not reach into it.
        closeAndInfoBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (closeAndInfoBinding.hasPendingBindings()) {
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
        // Passes the same owner to the include so both bindings follow one lifecycle.
        closeAndInfoBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onCloseAndInfoBindingChanged((InfoCloseBaseBinding) object, fieldId);
        }
        return false;
    }
    private boolean onCloseAndInfoBindingChanged(InfoCloseBaseBinding CloseAndInfoBinding, int fieldId) {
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
            // The mask is cleared before the child runs, so a change reported during that run sets
            // bit 0 again and leads to another pass instead of being lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(closeAndInfoBinding);
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): closeAndInfoBinding
        flag 1 (0x2L): null
    flag mapping end*/
}
