/*
 * Concrete device settings binding that declares no variables and observes only its included
 * toolbar binding. mapBindings fills 12 slots: the root in slot 0, the toolbar binding in slot 1,
 * and ten id-mapped views in slots 2 to 11. The private constructor then casts those slots into
 * the base fields. Invalidation sets the full-rebind bit, invalidates the toolbar and requests a
 * rebind. executeBindings clears the bits and runs the toolbar's pending bindings, so parent and
 * child bind in that order.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.luxproducts.homecomfort.thermostat.R;

public class DeviceSettingsActivityBindingImpl extends DeviceSettingsActivityBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    static {
        // The include lives directly in the root at index 0, and its binding is stored in slot 1.
        includedLayouts = new ViewDataBinding.IncludedLayouts(12);
        includedLayouts.setIncludes(0, new String[] {"toolbar_main"}, new int[] {1}, new int[] {R.layout.toolbar_main});
        viewIdMap = new SparseIntArray();
        // Each id has a fixed slot read back by the private constructor; for example,
        // R.id.lv_my_kono is slot 7 and becomes myKonoList.
        viewIdMap.put(R.id.ll_adv_settings, 2);
        viewIdMap.put(R.id.device_settings, 3);
        viewIdMap.put(R.id.lyt_my_kono, 4);
        viewIdMap.put(R.id.img_my_kono, 5);
        viewIdMap.put(R.id.device_type_name, 6);
        viewIdMap.put(R.id.lv_my_kono, 7);
        viewIdMap.put(R.id.lyt_advanced_settings, 8);
        viewIdMap.put(R.id.img_advanced_settings, 9);
        viewIdMap.put(R.id.lv_advanced_setting, 10);
        viewIdMap.put(R.id.tv_overlay, 11);
    }
    // views
    private final LinearLayout rootLayout;

    /**
     * Starts as -1L, with all bits set, so the binding stays dirty until the first
     * executeBindings.
     */
    private long dirtyFlags = -1L;
    public DeviceSettingsActivityBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap));
    }
    private DeviceSettingsActivityBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 counts the single observed local field, the toolbar binding. Arguments are in the
        // base constructor's order, so slot 3 comes first and slot 11 comes last.
        super(bindingComponent, root, 1
        	, (LinearLayout) bindings[3]
        	, (TextView) bindings[6]
        	, (ImageButton) bindings[9]
        	, (ImageButton) bindings[5]
        	, (LinearLayout) bindings[2]
        	, (RecyclerView) bindings[10]
        	, (RecyclerView) bindings[7]
        	, (RelativeLayout) bindings[8]
        	, (RelativeLayout) bindings[4]
        	, (ToolbarMainBinding) bindings[1]
        	, (TextView) bindings[11]
        );
        // The root has no public field; it is kept privately to clear its mapping tag before the
        // root is tagged with this binding.
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets bit 0x2 for a full rebind, while the toolbar is invalidated on its own
                // right after.
                dirtyFlags = 0x2L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks this binding's bits and then the toolbar's, so pending work in either one is
            // reported.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (toolbarBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Gives the toolbar the same lifecycle owner as this binding.
        toolbarBinding.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the toolbar binding; other ids are ignored.
                return onToolbarChanged((ToolbarMainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onToolbarChanged(ToolbarMainBinding Toolbar, int fieldId) {
        switch (fieldId) {
            // A whole-object toolbar change (field id 0) sets bit 0x1 and returns true so a rebind
            // is scheduled.
            case 0: {
                synchronized(this) {
                        dirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    // dirty flag
    /* flag mapping
        flag 0 (0x1L): Toolbar
        flag 1 (0x2L): null
    flag mapping end*/
    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clears all bits before delegating, so a change raised during the toolbar's bind is
            // kept for the next pass.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(toolbarBinding);
    }
}
