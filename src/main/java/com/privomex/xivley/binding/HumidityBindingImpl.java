/*
 * Locates the eleven views of the humidity layout through mapBindings, passes ten of them to
 * HumidityBinding, and keeps the root LinearLayout itself. The layout has no variables and no
 * observed fields, so invalidateAll, hasPendingBindings and executeBindings only set, test and
 * clear a one-bit dirty flag.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class HumidityBindingImpl extends HumidityBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 10 come from these ids. Slot 0 is the root, so the array has 11 entries.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.border_layout, 1);
        sViewsWithIds.put(R.id.parentlinearlayout, 2);
        sViewsWithIds.put(R.id.numberPickerFan, 3);
        sViewsWithIds.put(R.id.numberPickerMode, 4);
        sViewsWithIds.put(R.id.humidityVerticalBar, 5);
        sViewsWithIds.put(R.id.humiditylinear, 6);
        sViewsWithIds.put(R.id.imghumidity, 7);
        sViewsWithIds.put(R.id.textviewhumidity, 8);
        sViewsWithIds.put(R.id.humidityhorizontalbar, 9);
        sViewsWithIds.put(R.id.numberPickerHumidity, 10);
    }
    // views
    private final android.widget.LinearLayout mboundView0;

    public HumidityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private HumidityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast matches the constructor parameter in position. For example, slot 5 (the
        // humidityVerticalBar id) goes to the vertical-bar parameter and slot 9 goes to the
        // horizontal one.
        super(bindingComponent, root, 0
            , (android.widget.RelativeLayout) bindings[1]
            , (android.view.View) bindings[5]
            , (android.view.View) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (com.shawnlin.numberpicker.NumberPicker) bindings[3]
            , (com.shawnlin.numberpicker.NumberPicker) bindings[10]
            , (com.shawnlin.numberpicker.NumberPicker) bindings[4]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.TextView) bindings[8]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // invalidateAll replaces the all-ones initial flag with 0x1 and requests the first pass.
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
            // True only between invalidateAll and the next executeBindings, since nothing else
            // sets the flag.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, because nothing in the layout depends on data.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
