/*
 * Concrete ToolbarMainBinding for a toolbar layout with three image buttons. The Toolbar itself is
 * the root in slot 0, and the buttons come from the id map in slots 1 to 3. It has no variables,
 * includes or observed fields, so its only state is one dirty bit that invalidateAll sets and
 * executeBindings clears.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class SettingsToolbarBinding extends ToolbarMainBinding  {

    /**
     * With no includes, mapBindings gets null for the include table.
     */
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.accountSettingBtn, 1);
        viewIdMap.put(R.id.homeScreenBtn, 2);
        viewIdMap.put(R.id.autoScheduleBtn, 3);
    }

    private long dirtyFlags = -1L;
    public SettingsToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // Uses 4 slots: the Toolbar root plus the three mapped buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, includedLayouts, viewIdMap));
    }
    private SettingsToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means nothing is observed. Arguments follow the base order rather than slot order;
        // for example, slot 3 (autoScheduleBtn) is second and becomes autoScheduleButton.
        super(bindingComponent, root, 0
        	, (ImageView) bindings[1]
        	, (ImageView) bindings[3]
        	, (ImageView) bindings[2]
        	, (Toolbar) bindings[0]
            );
        // The root here is the Toolbar, so its mapping tag is cleared through the toolbar field.
        this.toolbar.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0 is the only bit; it stays set until executeBindings runs.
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

    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so this never requests a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }
}
