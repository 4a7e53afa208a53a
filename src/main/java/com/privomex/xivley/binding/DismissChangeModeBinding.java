/*
 * Binds a layout with an icon, a text, and dismiss and change-mode buttons inside a FrameLayout
 * root. The data binding library gathers the views into a five-slot array using the id table in
 * the static block, and the private constructor casts each slot into the base fields. The dirty
 * flag alone records a pending rebind, because the layout declares no variables.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class DismissChangeModeBinding extends ButtonsBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final FrameLayout rootLayout;
    private long dirtyFlags = -1L;

    public DismissChangeModeBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private DismissChangeModeBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Slots do not follow parameter order: slot 4 (btn_change_mode) feeds changeModeButton and
        // slot 3 (btn_dismiss) feeds dismissButton, so editing the id table means editing these
        // casts too.
        super(bindingComponent, view, 0, (androidx.appcompat.widget.AppCompatImageView) objects[1],
                (Button) objects[4], (Button) objects[3], (TextView) objects[2]);
        this.rootLayout = (FrameLayout) objects[0];
        this.rootLayout.setTag(null);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Setting the flag to 1 makes hasPendingBindings report true until the next pass
            // clears it. requestRebind is called outside the lock.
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
        sViewsWithIds.put(R.id.appCompatImageView, 1);
        sViewsWithIds.put(R.id.textView, 2);
        sViewsWithIds.put(R.id.btn_dismiss, 3);
        sViewsWithIds.put(R.id.btn_change_mode, 4);
    }
}
