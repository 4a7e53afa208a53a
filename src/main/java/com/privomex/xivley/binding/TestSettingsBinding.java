/*
 * Binds the AP test fragment, a ScrollView root holding nine button-and-result-text pairs plus a
 * button that leads on to the network connect step. mapBindings fills twenty slots, the root at 0
 * and the id-mapped views at 1 to 19, and the constructor passes them to FragmentApTestBinding in
 * that class's parameter order. There are no variables or observed fields, so the binding cycle
 * comes down to setting, testing and clearing dirty bit 0x1.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Binding for fragment_w100_aptest; it has no variables.
 */
public class TestSettingsBinding extends FragmentApTestBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.getMacBtn, 1);
        sViewsWithIds.put(R.id.getMacText, 2);
        sViewsWithIds.put(R.id.getTerminalStatusbutton, 3);
        sViewsWithIds.put(R.id.getTerminalStatusText, 4);
        sViewsWithIds.put(R.id.configureSettingsButton, 5);
        sViewsWithIds.put(R.id.configureSettingsText, 6);
        sViewsWithIds.put(R.id.testHeatStageButton, 7);
        sViewsWithIds.put(R.id.testHeatStageText, 8);
        sViewsWithIds.put(R.id.testCoolStageButton, 9);
        sViewsWithIds.put(R.id.testCoolStageText, 10);
        sViewsWithIds.put(R.id.testFanStageButton, 11);
        sViewsWithIds.put(R.id.testFanStageText, 12);
        sViewsWithIds.put(R.id.testStageOffButton, 13);
        sViewsWithIds.put(R.id.testStageOffText, 14);
        sViewsWithIds.put(R.id.testGetSysInfoButton, 15);
        sViewsWithIds.put(R.id.testGetSysInfoText, 16);
        sViewsWithIds.put(R.id.testExitAPModeButton, 17);
        sViewsWithIds.put(R.id.testExitAPModeText, 18);
        // Each action's button takes an odd slot and its result text the next even one, for
        // example testHeatStageButton at 7 and testHeatStageText at 8; the lone navigation button
        // takes slot 19.
        sViewsWithIds.put(R.id.btnToNetworkConnectFragment, 19);
    }
    // views
    private final ScrollView mboundView0;
    private long mDirtyFlags = -1L;

    public TestSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // 20 covers root slot 0 plus the nineteen ids mapped above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }
    private TestSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow FragmentApTestBinding's parameters, not slot order. Slot 19 comes
        // first, then the configure-settings pair (5, 6), and the stage-off pair (13, 14) comes
        // last. Reordering these would put a different view into a field.
        super(bindingComponent, root, 0
            , (Button) bindings[19]
            , (Button) bindings[5]
            , (TextView) bindings[6]
            , (Button) bindings[1]
            , (TextView) bindings[2]
            , (Button) bindings[3]
            , (TextView) bindings[4]
            , (Button) bindings[9]
            , (TextView) bindings[10]
            , (Button) bindings[17]
            , (TextView) bindings[18]
            , (Button) bindings[11]
            , (TextView) bindings[12]
            , (Button) bindings[15]
            , (TextView) bindings[16]
            , (Button) bindings[7]
            , (TextView) bindings[8]
            , (Button) bindings[13]
            , (TextView) bindings[14]
        );
        // The ScrollView root is not passed to the superclass, so it is held here only so its
        // layout tag can be cleared.
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only bit 0x1 exists, standing for the binding itself.
                mDirtyFlags = 0x1L;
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
        // The layout declares no variables, so every id is rejected.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // No views are bound, so a pass only resets the mask and hasPendingBindings then
            // returns false.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
