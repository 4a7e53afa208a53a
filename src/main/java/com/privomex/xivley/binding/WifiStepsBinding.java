/*
 * Binds the Wi-Fi provisioning instructions screen: a ScrollView root holding a header, five image
 * and text steps, two more texts and a settings button. mapBindings fills fifteen slots from the
 * id map, and the constructor passes fourteen of them to the base class. Nothing is bound or
 * observed, so a rebind only clears the one-bit dirty mask.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Binding for fragment_provisioning_instructions; it has no variables.
 */
public class WifiStepsBinding extends StatusBindingBase  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The ids take slots 1 to 14 with the root at 0, which is why mapBindings is asked for 15.
        sViewsWithIds.put(R.id.header_layout, 1);
        sViewsWithIds.put(R.id.text_seven, 2);
        sViewsWithIds.put(R.id.image_one, 3);
        sViewsWithIds.put(R.id.text_one, 4);
        sViewsWithIds.put(R.id.image_two, 5);
        sViewsWithIds.put(R.id.text_two, 6);
        sViewsWithIds.put(R.id.image_three, 7);
        sViewsWithIds.put(R.id.text_three, 8);
        sViewsWithIds.put(R.id.image_four, 9);
        sViewsWithIds.put(R.id.text_four, 10);
        sViewsWithIds.put(R.id.image_five, 11);
        sViewsWithIds.put(R.id.text_five, 12);
        sViewsWithIds.put(R.id.text_six, 13);
        sViewsWithIds.put(R.id.btnGoToWifiSettings, 14);
    }
    // views
    private final ScrollView mboundView0;
    /**
     * All bits are set, so the binding is pending from creation until its first pass.
     */
    private long mDirtyFlags = -1L;

    public WifiStepsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private WifiStepsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes the button from slot 14 first and text_seven from slot 2
        // last, so argument position does not follow slot number; a new id needs both a slot in
        // the map and a matching argument here.
        super(bindingComponent, root, 0
            , (Button) bindings[14]
            , (RelativeLayout) bindings[1]
            , (ImageView) bindings[3]
            , (TextView) bindings[4]
            , (ImageView) bindings[5]
            , (TextView) bindings[6]
            , (ImageView) bindings[7]
            , (TextView) bindings[8]
            , (ImageView) bindings[9]
            , (TextView) bindings[10]
            , (ImageView) bindings[11]
            , (TextView) bindings[12]
            , (TextView) bindings[13]
            , (TextView) bindings[2]
        );
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Schedules the first pass, which only clears the mask.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        // Refuses every variable id, as this binding handles none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The switch is empty: with no observed fields, every id returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
