/*
 * Binds a seeker layout with an offset value text and an included layout_close_and_info in its
 * inner layout. The views are collected into eight slots and cast into the base fields, and the
 * included binding is held as a contained child. Each override keeps the two bindings in step:
 * both are invalidated together, either one being pending makes this one pending, executeBindings
 * runs the child after clearing this flag, and a lifecycle owner set here reaches the child.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.privomex.xivley.customviews.SeekerView;
import com.luxproducts.homecomfort.thermostat.R;

public class SeekerOffsetBinding extends SeekerOffsetBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout outerLayout;
    private final LinearLayout innerLayout;
    private final InfoCloseBaseBinding closeAndInfoBinding;
    private long dirtyFlags = -1L;

    public SeekerOffsetBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Slots: 0 is the outer root, 1 the inner layout, 2 the included binding, 3 the title, 4
        // the header, 5 the offset value, 6 the seeker view and 7 the space.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private SeekerOffsetBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Slot 5 (txtOffsetValue) is passed before slot 3 (txtTitle) because the base constructor
        // takes offsetValue ahead of title.
        super(bindingComponent, view, 0, (LinearLayout) objects[4], (SeekerView) objects[6],
                (Space) objects[7], (TextView) objects[5], (TextView) objects[3]);
        this.outerLayout = (LinearLayout) objects[0];
        this.outerLayout.setTag(null);
        this.innerLayout = (LinearLayout) objects[1];
        this.innerLayout.setTag(null);
        this.closeAndInfoBinding = (InfoCloseBaseBinding) objects[2];
        // Links the included binding as a child of this one.
        this.setContainedBinding(this.closeAndInfoBinding);
        this.setRootTag(view);
        this.invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }

        this.closeAndInfoBinding.invalidateAll();
        this.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }

        return this.closeAndInfoBinding.hasPendingBindings();
    }

    @Override
    public void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.closeAndInfoBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared under the lock before the child runs; an invalidateAll during
            // the child's pass sets it to 1 again.
            this.dirtyFlags = 0;
        }

        this.executeBindingsOn(this.closeAndInfoBinding);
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
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // The include at index 1 places its binding in slot 2.
        sIncludes.setIncludes(1, new String[]{"layout_close_and_info"}, new int[]{2}, new int[]{R.layout.layout_close_and_info});
        // view ids mapped to their slot in the bound views array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtTitle, 3);
        sViewsWithIds.put(R.id.lytHeader, 4);
        sViewsWithIds.put(R.id.txtOffsetValue, 5);
        sViewsWithIds.put(R.id.seekerView, 6);
        sViewsWithIds.put(R.id.space, 7);
    }

}
