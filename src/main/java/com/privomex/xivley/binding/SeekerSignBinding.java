/*
 * Binds a seeker layout with sign and swing value texts whose inner layout includes
 * layout_close_and_info. The library fills a nine-slot array, and the private constructor casts
 * six slots into the base fields and keeps the included binding as a contained child. The
 * overrides mirror each step onto that child: invalidation, the pending check, execution and the
 * lifecycle owner. With no variables or observable fields, this binding has no work of its own
 * beyond the flag.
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

public class SeekerSignBinding extends SeekerSignBaseBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout outerLayout;
    private final LinearLayout innerLayout;
    private final InfoCloseBaseBinding closeAndInfoBinding;
    private long dirtyFlags = -1L;

    public SeekerSignBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Nine slots: 0 is the outer root, 1 the inner layout, 2 the included binding, 3 the
        // title, 4 the header, 5 the sign, 6 the swing value, 7 the seeker view and 8 the space.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds));
    }

    private SeekerSignBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        // Slot 3 (txtTitle) is passed last, after slots 5 and 6, to match the base parameter order
        // signText, swingValue, title.
        super(bindingComponent, view, 0, (LinearLayout) objects[4], (SeekerView) objects[7],
                (Space) objects[8], (TextView) objects[5], (TextView) objects[6],
                (TextView) objects[3]);
        this.outerLayout = (LinearLayout) objects[0];
        this.outerLayout.setTag(null);
        this.innerLayout = (LinearLayout) objects[1];
        this.innerLayout.setTag(null);
        this.closeAndInfoBinding = (InfoCloseBaseBinding) objects[2];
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

        // A pending change in the included layout alone is enough to report pending here.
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
        // Sized to the nine slots; the include sits at index 1 and maps to slot 2.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(1, new String[]{"layout_close_and_info"}, new int[]{2}, new int[]{R.layout.layout_close_and_info});
        // view ids mapped to their slot in the bound views array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtTitle, 3);
        sViewsWithIds.put(R.id.lytHeader, 4);
        sViewsWithIds.put(R.id.txtSign, 5);
        sViewsWithIds.put(R.id.txtTempSwingValue, 6);
        sViewsWithIds.put(R.id.seekerView, 7);
        sViewsWithIds.put(R.id.space, 8);
    }
}
