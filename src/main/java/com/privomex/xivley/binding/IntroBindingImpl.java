/*
 * Creates the intro binding: mapBindings fills a five-slot array from the root view and the id
 * table, and the private constructor casts each slot to its widget type for IntroBinding. No
 * expressions are bound, so invalidateAll, hasPendingBindings and executeBindings only set, test
 * and clear mDirtyFlags.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class IntroBindingImpl extends IntroBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.infoButton, 1);
        sViewsWithIds.put(R.id.txtWelcomeMsg, 2);
        sViewsWithIds.put(R.id.txtInstallMsg, 3);
        // Slot 0 is the root RelativeLayout, so these ids fill slots 1 to 4; a new id must take
        // the next index, and the count passed to mapBindings must grow with it.
        sViewsWithIds.put(R.id.btnGetStarted, 4);
    }

    private long mDirtyFlags = -1L;

    public IntroBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private IntroBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast in IntroBinding's parameter order, so slot 4, btnGetStarted, comes
        // first; a wrong index gives a ClassCastException or puts a view in the wrong field.
        super(bindingComponent, root, 0
                , (Button) bindings[4]
                , (Button) bindings[1]
                , (RelativeLayout) bindings[0]
                , (TextView) bindings[3]
                , (TextView) bindings[2]
        );
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }
}
