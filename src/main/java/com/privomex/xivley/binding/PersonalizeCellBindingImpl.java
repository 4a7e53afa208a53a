/*
 * Renders a PersonalizationItem into the tile. setItem stores the item and marks bit 0 dirty, and
 * invalidateAll marks bit 1. Once the rebind runs, executeBindings copies the item's icon resource
 * into the slot-1 image and its title into the title text. The image in slot 1 has no id entry, so
 * mapBindings finds it by its binding tag.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.ui.features.personalization.PersonalizationItem;

/**
 * Binding for lst_cell_personalize. The item variable drives the icon (slot 1) and the title.
 */
public class PersonalizeCellBindingImpl extends PersonalizeCellBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.personalization_bg_view, 2);
        sViewsWithIds.put(R.id.personalize_info, 3);
    }
    // views
    private final LinearLayout mboundView0;
    private final ImageView mboundView1;
    private long mDirtyFlags = -1L;

    public PersonalizeCellBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 4 slots: the root, the icon image, the container and the title.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private PersonalizeCellBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (TextView) bindings[3]
        );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView1 = (ImageView) bindings[1];
        this.mboundView0.setTag(null);
        this.mboundView1.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 1, the full-rebind flag; the 0x3 mask in executeBindings covers it, so
                // the icon and title are redrawn even when no item was ever set.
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
    public boolean setVariable(int variableId, Object variable)  {
        // The project has no BR id for item, so no id selects it here; callers use setItem.
        return false;
    }

    public void setItem(PersonalizationItem Item) {
        this.mItem = Item;
        synchronized(this) {
            // OR keeps an already pending bit 1; either bit passes the 0x3 test.
            mDirtyFlags |= 0x1L;
        }
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and reset under the lock, so a setItem arriving during the pass sets a
            // fresh bit and schedules another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        PersonalizationItem item = mItem;
        int itemIconRes = 0;
        String itemTitle = null;

        if ((dirtyFlags & 0x3L) != 0) {
            // With no item, the icon stays 0 and the title null, so the views are set to those
            // defaults rather than left showing a previous item.
            if (item != null) {
                // read item.iconRes
                itemIconRes = item.getIconRes();
                // read item.title
                itemTitle = item.getTitle();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // Example: after setItem the flags are 0x1, 0x1 & 0x3 is nonzero, and both views take
            // the item's values.
            this.mboundView1.setImageResource(itemIconRes);
            TextViewBindingAdapter.setText(this.title, itemTitle);
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): item
        flag 1 (0x2L): null
    flag mapping end*/
}
