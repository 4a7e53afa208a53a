/*
 * Binds a popup layout with a RelativeLayout root, an inner layout, a title, an image and a footer
 * title. The library collects the views into a five-slot array using the ids in the static block,
 * and the private constructor casts them into the base fields. A single dirty flag is the only
 * state: invalidation sets it and executeBindings clears it.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class PopupBinding extends ImageHeaderBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;
    private long dirtyFlags = -1L;

    public PopupBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds));
    }

    private PopupBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Slot 3 (popup_image) and slot 4 (the footer title) come before slot 2 (the title) in the
        // argument list, following the base constructor's parameter order.
        super(bindingComponent, view, 0, (LinearLayout) objects[1], (ImageView) objects[3],
                (TextView) objects[4], (TextView) objects[2]);
        this.rootLayout = (RelativeLayout) objects[0];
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
            // This is true from construction until the first executeBindings, since the flag
            // starts at -1 and invalidateAll sets it to 1.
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
        sViewsWithIds.put(R.id.lytRoot, 1);
        sViewsWithIds.put(R.id.txtPopupTitle, 2);
        sViewsWithIds.put(R.id.popup_image, 3);
        sViewsWithIds.put(R.id.txtPopupFooterTitle, 4);
    }

}
