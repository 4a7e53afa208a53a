/*
 * Binds a time-setting layout with a LinearLayout root, a title, a SingleDateAndTimePicker and a
 * set-time button. The library gathers the views into a four-slot array using the ids in the
 * static block, and the private constructor casts them into the base fields in reverse slot order.
 * A dirty flag, set by invalidateAll and cleared by executeBindings, tracks the pending rebind.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.luxproducts.homecomfort.thermostat.R;

public class SetTimePickerBinding extends SetTimePickerBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    private long dirtyFlags = -1L;

    public SetTimePickerBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds));
    }

    private SetTimePickerBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Slot 3 (btnSetTime) becomes confirmButton, slot 2 the picker, and slot 1 (txtEditEvent)
        // the title.
        super(bindingComponent, view, 0, (Button) objects[3], (SingleDateAndTimePicker) objects[2], (TextView) objects[1]);
        this.rootLayout = (LinearLayout) objects[0];
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }

        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // With no variables there is nothing to push into the views, so clearing the flag ends
            // the pass.
            this.dirtyFlags = 0;
        }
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
        sIncludes = null;
        // view ids mapped to their slot in the bound views array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtEditEvent, 1);
        sViewsWithIds.put(R.id.timePicker, 2);
        // Each id's slot must match its cast in the private constructor, so a change here needs
        // the same change there.
        sViewsWithIds.put(R.id.btnSetTime, 3);
    }
}
