/*
 * Concrete binding for the bottom-navigation layout. It declares no variables and only forwards
 * work to its included toolbar binding. The public constructor has mapBindings walk the root view
 * into a 12-slot array: slot 0 is the root, slot 1 is the header that hosts the include, slot 2 is
 * the toolbar binding, and slots 3 to 11 come from the id map. Invalidation sets a dirty bit and
 * requests a rebind. executeBindings clears the bits and then runs the toolbar's pending bindings,
 * so the child's work follows the parent's.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.luxproducts.homecomfort.thermostat.R;

public class BottomNavigationBinding extends BottomNavigationBaseBinding  {

    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray viewIdMap;
    static {
        // The include table has 12 slots to match the binding array. The toolbar_main include sits
        // inside the view at index 1, and its binding is stored at index 2.
        includedLayouts = new ViewDataBinding.IncludedLayouts(12);
        includedLayouts.setIncludes(1, new String[] {"toolbar_main"}, new int[] {2}, new int[] {R.layout.toolbar_main});
        viewIdMap = new SparseIntArray();
        // Each id gets a fixed slot, and the private constructor reads the same indices. For
        // example, R.id.btnGeo lands in slot 7, which is cast to ImageButton and becomes
        // geoButton.
        viewIdMap.put(R.id.container, 3);
        viewIdMap.put(R.id.lyt_bottom, 4);
        viewIdMap.put(R.id.btnRunTime, 5);
        viewIdMap.put(R.id.btnMyKono, 6);
        viewIdMap.put(R.id.btnGeo, 7);
        viewIdMap.put(R.id.btnSchedule, 8);
        viewIdMap.put(R.id.txtRunTime, 9);
        viewIdMap.put(R.id.txtMyKono, 10);
        viewIdMap.put(R.id.txtSchedule, 11);
    }
    // views
    private final LinearLayout headerLayout;

    /**
     * Starts with all bits set, so the binding counts as dirty until the first executeBindings
     * clears it.
     */
    private long dirtyFlags = -1L;
    public BottomNavigationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includedLayouts, viewIdMap));
    }
    private BottomNavigationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields; the toolbar binding is watched as local
        // field 0.
        super(bindingComponent, root, 1
        	, (ImageButton) bindings[7]
        	, (ImageButton) bindings[6]
        	, (ImageButton) bindings[5]
        	, (ImageButton) bindings[8]
        	, (FrameLayout) bindings[3]
        	, (BottomNavigationView) bindings[4]
        	, (RelativeLayout) bindings[0]
        	, (ToolbarMainBinding) bindings[2]
        	, (TextView) bindings[10]
        	, (TextView) bindings[9]
        	, (TextView) bindings[11]
        );
        // Clears the tags that mapBindings used to find the root and header, then tags the root
        // with this binding so it can be looked up from the view.
        this.rootLayout.setTag(null);
        this.headerLayout = (LinearLayout) bindings[1];
        this.headerLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 is the full-rebind flag. The toolbar-change bit 0x1 is not needed here
                // because the child is invalidated directly on the next line.
                dirtyFlags = 0x2L;
        }
        toolbarBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Reports pending work if this binding's bits are set or the toolbar has its own; only
            // the read of the local field is done under the lock.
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
        // Passed on to the toolbar so that both bindings share one lifecycle owner.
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
                // Local field 0 is the toolbar binding; any other id is not observed and returns
                // false.
                return onToolbarChanged((ToolbarMainBinding) object, fieldId);
        }
        return false;
    }
    private boolean onToolbarChanged(ToolbarMainBinding Toolbar, int fieldId) {
        switch (fieldId) {
            // Field id 0 means the whole child changed. Setting bit 0x1 and returning true tells
            // the framework to schedule a rebind.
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
            // The bits are cleared before the child runs, so a change raised while the toolbar
            // binds sets fresh bits instead of being wiped.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(toolbarBinding);
    }
}
