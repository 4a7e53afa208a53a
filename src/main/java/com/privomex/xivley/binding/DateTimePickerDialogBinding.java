/*
 * Concrete binding for a date-and-time picker dialog with a top bar, a title, a close button, a
 * SingleDateAndTimePicker, and two action layouts. It has no includes, no variables and no
 * observed fields. Its single dirty bit only tracks whether the initial or a requested full bind
 * has run, and executeBindings has nothing to apply beyond clearing that bit. mapBindings fills
 * seven slots: 0 is the root, and 1 to 6 come from the id map.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class DateTimePickerDialogBinding extends DateTimePickerPanelBaseBinding  {

    /**
     * With no included layouts, mapBindings receives null for the include table.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.lyt_top, 1);
        viewIdMap.put(R.id.txtTitle, 2);
        viewIdMap.put(R.id.btnClose, 3);
        viewIdMap.put(R.id.timePicker, 4);
        viewIdMap.put(R.id.btnPauseScheduleAction, 5);
        viewIdMap.put(R.id.btnScheduleOffAction, 6);
    }
    // views
    private final android.widget.RelativeLayout rootLayout2;

    private long dirtyFlags = -1L;
    public DateTimePickerDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Uses 7 slots: the root plus the six mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, viewIdMap));
    }
    private DateTimePickerDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observed local fields. Views are passed in the base constructor's order,
        // not slot order; for example, slot 3 (btnClose) goes first.
        super(bindingComponent, root, 0
        	, (android.widget.ImageButton) bindings[3]
        	, (android.widget.LinearLayout) bindings[5]
        	, (android.widget.LinearLayout) bindings[6]
        	, (android.widget.RelativeLayout) bindings[1]
        	, (com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker) bindings[4]
        	, (android.widget.TextView) bindings[2]
            );
        // The root view has no public field, so it is kept privately under rootLayout2 to clear
        // its mapping tag.
        this.rootLayout2 = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0 exists. Both the initial -1L and this value make hasPendingBindings
                // true until executeBindings runs.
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
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, so no field change can trigger a rebind here.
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
