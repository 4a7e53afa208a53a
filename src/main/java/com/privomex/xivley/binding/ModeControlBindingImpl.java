/*
 * Locates the four views of the mode-control layout, hands three to ModeControlBinding, and keeps
 * the root LinearLayout. It accepts one variable, the DeviceDashboardViewModel, but observes
 * nothing and binds no expressions, so executeBindings only clears the dirty flag.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class ModeControlBindingImpl extends ModeControlBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.border_layout, 1);
        sViewsWithIds.put(R.id.iv_mode_control, 2);
        sViewsWithIds.put(R.id.modePicker, 3);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public ModeControlBindingImpl(DataBindingComponent bindingComponent, View root) {
        // There are four slots: the root at 0, then the border, icon and picker at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ModeControlBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (com.shawnlin.numberpicker.NumberPicker) bindings[3]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this class ever sets. It is replaced by the assignment, not
                // ORed in.
                mDirtyFlags = 0x2L;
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
        // 17 is the model variable's id (listed in DataBinderMapperImpl's BR lookup).
        if (17 == variableId) {
            // The cast fails for an object of another type. Ids other than 17 return false, which
            // reports that the variable is not part of this layout.
            setModel((com.privomex.xivley.ui.features.dashboard.viewmodel.DeviceDashboardViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setModel(com.privomex.xivley.ui.features.dashboard.viewmodel.DeviceDashboardViewModel Model) {
        // This only stores the reference. No observer is registered, no dirty bit is set, no
        // rebind is requested, and executeBindings reads nothing from the model.
        this.mModel = Model;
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
