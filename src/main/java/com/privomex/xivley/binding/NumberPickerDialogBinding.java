/*
 * Concrete number picker dialog binding with no includes, no variables and no observed fields.
 * mapBindings fills nine slots: the root in slot 0 and eight id-mapped views in slots 1 to 8. The
 * private constructor casts these slots into the base fields. Its single dirty bit is set by
 * invalidateAll and cleared by executeBindings, which has no expressions to apply.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class NumberPickerDialogBinding extends NumberPickerDialogBaseBinding  {

    /**
     * With no includes, mapBindings gets null for the include table.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        // Each id owns a fixed slot that the constructor reads back; for example,
        // R.id.txtTitleDescp is slot 3 and becomes titleDescriptionText.
        viewIdMap.put(R.id.lyt_top, 1);
        viewIdMap.put(R.id.btnClose, 2);
        viewIdMap.put(R.id.txtTitleDescp, 3);
        viewIdMap.put(R.id.divider, 4);
        viewIdMap.put(R.id.txtTitle, 5);
        viewIdMap.put(R.id.timePicker, 6);
        viewIdMap.put(R.id.btnPauseScheduleAction, 7);
        viewIdMap.put(R.id.btnScheduleOffAction, 8);
    }
    // views
    private final RelativeLayout rootLayout;

    private long dirtyFlags = -1L;
    public NumberPickerDialogBinding(DataBindingComponent bindingComponent, View root) {
        // Uses 9 slots: the root plus the eight mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includedLayouts, viewIdMap));
    }
    private NumberPickerDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means nothing is observed. Views go in the base constructor's order, so slot 2
        // (btnClose) comes first and slot 3 comes last.
        super(bindingComponent, root, 0
        	, (ImageButton) bindings[2]
        	, (TextView) bindings[7]
        	, (TextView) bindings[8]
        	, (android.view.View) bindings[4]
        	, (RelativeLayout) bindings[1]
        	, (com.shawnlin.numberpicker.NumberPicker) bindings[6]
        	, (TextView) bindings[5]
        	, (TextView) bindings[3]
            );
        // The root has no public field; it is kept privately so its mapping tag can be cleared.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only bit, so hasPendingBindings stays true from here until
                // executeBindings zeroes it.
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
        // No observed fields exist, so no change can request a rebind.
        return false;
    }

    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
