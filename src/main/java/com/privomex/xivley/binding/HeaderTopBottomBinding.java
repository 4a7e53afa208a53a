/*
 * Binds a layout whose inner LinearLayout includes layout_close_and_info, alongside a header, a
 * title, top and bottom texts and a Space. The included layout gets its own binding, kept in
 * closeAndInfoBinding and registered as contained. Each lifecycle step here is forwarded to it:
 * invalidateAll marks both dirty, hasPendingBindings checks both, executeBindings clears this flag
 * and then runs the child, and setLifecycleOwner passes the owner down.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class HeaderTopBottomBinding extends SettingsDetailBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout outerLayout;
    private final LinearLayout innerLayout;
    private final InfoCloseBaseBinding closeAndInfoBinding;
    private long dirtyFlags = -1L;

    public HeaderTopBottomBinding(androidx.databinding.DataBindingComponent bindingComponent, View view) {
        // Eight slots: 0 is the outer root, 1 the inner layout, 2 the included binding, and 3 to 7
        // the ids listed in the static block.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    private HeaderTopBottomBinding(androidx.databinding.DataBindingComponent bindingComponent, View view, Object[] objects) {
        // The casts take slots 4, 7, 6, 3 and 5 in that order, which is the superclass argument
        // order rather than ascending slot order.
        super(bindingComponent, view, 0, (LinearLayout) objects[4], (Space) objects[7],
                (TextView) objects[6], (TextView) objects[3], (TextView) objects[5]);
        this.outerLayout = (LinearLayout) objects[0];
        this.outerLayout.setTag(null);
        this.innerLayout = (LinearLayout) objects[1];
        this.innerLayout.setTag(null);
        this.closeAndInfoBinding = (InfoCloseBaseBinding) objects[2];
        // Registers the included binding as a child of this one.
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

        // This is reached only when this binding's own flag is clear, so a pending change in the
        // included layout still counts as pending here.
        return this.closeAndInfoBinding.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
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

        // Runs the included layout's pending bindings in the same pass, after this binding's flag
        // is cleared.
        this.executeBindingsOn(this.closeAndInfoBinding);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        // Index 1 is the inner layout that hosts the include; its binding lands in slot 2 and is
        // inflated from layout_close_and_info.
        sIncludes.setIncludes(1, new String[]{"layout_close_and_info"}, new int[]{2}, new int[]{R.layout.layout_close_and_info});
        // view ids mapped to their slot in the bound views array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.txtTitle, 3);
        sViewsWithIds.put(R.id.lytHeader, 4);
        sViewsWithIds.put(R.id.txtTopContent, 5);
        sViewsWithIds.put(R.id.txtBottomContent, 6);
        sViewsWithIds.put(R.id.space, 7);
    }
}
