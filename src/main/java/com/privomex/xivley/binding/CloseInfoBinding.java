/*
 * Binds a layout holding a close image button and an info text. The public constructor has the
 * data binding library collect the views into a three-slot array by id, the private one casts them
 * into the inherited fields, and a single dirty flag tracks whether a rebind is pending. The
 * layout has no variables or observable fields, so executeBindings only clears the flag.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class CloseInfoBinding extends ImageButtonTextBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout rootLayout;
    /**
     * Starts at -1 so the binding already reads as pending; invalidateAll then sets it to 1 and
     * executeBindings sets it to 0.
     */
    private long dirtyFlags = -1L;

    public CloseInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Slot 0 holds the root, and slots 1 and 2 hold the views registered by id in the static
        // block.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private CloseInfoBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        super(bindingComponent, view, 0, (ImageButton) objects[1],
                (TextView) objects[2]);
        this.rootLayout = (LinearLayout) objects[0];
        // Clears the root's plain tag before setRootTag stores this binding on the inflated view.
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
            // Nothing is bound, so clearing the flag is the whole pass, and hasPendingBindings
            // then reports false.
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
        sViewsWithIds.put(R.id.btnClose, 1);
        sViewsWithIds.put(R.id.info_text, 2);
    }
}
