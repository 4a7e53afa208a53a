/*
 * Concrete ScheduleDaysLayoutBinding for a layout of seven day rows, each a LinearLayout.
 * mapBindings fills eight slots: the root in 0 and the day layouts in 1 to 7, in the order of the
 * id map. There are no includes, variables or observed fields, so the single dirty bit only
 * records whether a full bind is still pending.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class WeekdaySchedulesBinding extends ScheduleDaysLayoutBinding  {

    /**
     * With no includes, mapBindings gets null for the include table.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Slots follow the id map from 1 to 7; for example, R.id.lytMonday is slot 1 and
        // R.id.lytSunday is slot 7.
        viewIdMap.put(R.id.lytMonday, 1);
        viewIdMap.put(R.id.lytTuesday, 2);
        viewIdMap.put(R.id.lytWednesday, 3);
        viewIdMap.put(R.id.lytThurday, 4);
        viewIdMap.put(R.id.lytFriday, 5);
        viewIdMap.put(R.id.lytSaturday, 6);
        viewIdMap.put(R.id.lytSunday, 7);
    }
    // views
    private final android.widget.LinearLayout rootLayout;

    private long dirtyFlags = -1L;
    public WeekdaySchedulesBinding(DataBindingComponent bindingComponent, View root) {
        // Uses 8 slots: the root plus the seven day layouts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, includedLayouts, viewIdMap));
    }
    private WeekdaySchedulesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means nothing is observed. Layouts go in the base constructor's order, which
        // starts with slot 5 then slot 1, not in the order of the id map.
        super(bindingComponent, root, 0
        	, (android.widget.LinearLayout) bindings[5]
        	, (android.widget.LinearLayout) bindings[1]
        	, (android.widget.LinearLayout) bindings[6]
        	, (android.widget.LinearLayout) bindings[7]
        	, (android.widget.LinearLayout) bindings[4]
        	, (android.widget.LinearLayout) bindings[2]
        	, (android.widget.LinearLayout) bindings[3]
            );
        // The root has no public field; it is kept privately so its mapping tag can be cleared
        // before the root is tagged with this binding.
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only bit, so hasPendingBindings returns true until executeBindings
                // clears it.
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change can request a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
