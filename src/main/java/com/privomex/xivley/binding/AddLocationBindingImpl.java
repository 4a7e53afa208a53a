/*
 * Builds the add/edit location form binding. The id table assigns fourteen views slots 1–14,
 * mapBindings walks the inflated tree into a fifteen-slot array with the ScrollView root in slot
 * 0, and the private constructor casts each slot into the AddLocationBinding field it belongs to.
 * The layout binds no data, so after setup the only state is the dirty flag. invalidateAll raises
 * it in the constructor, the first executeBindings clears it, and hasPendingBindings reports true
 * until then.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * Binding for fragment_add_new_location; the layout declares no variables, so nothing is bound.
 */
public class AddLocationBindingImpl extends AddLocationBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // A slot number here must match both the size 15 passed to mapBindings and the index the
        // private constructor reads for that view. Adding a view means changing all three.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentLayout, 1);
        sViewsWithIds.put(R.id.btnClose, 2);
        sViewsWithIds.put(R.id.txtTitle, 3);
        sViewsWithIds.put(R.id.edtLocationName, 4);
        sViewsWithIds.put(R.id.edtTypeOfLocation, 5);
        sViewsWithIds.put(R.id.edtCountry, 6);
        sViewsWithIds.put(R.id.edtZipCode, 7);
        sViewsWithIds.put(R.id.edtStreetAddress, 8);
        sViewsWithIds.put(R.id.edtCity, 9);
        sViewsWithIds.put(R.id.edtState, 10);
        sViewsWithIds.put(R.id.edtTimeZone, 11);
        sViewsWithIds.put(R.id.dl_saving_yes, 12);
        sViewsWithIds.put(R.id.dl_saving_no, 13);
        sViewsWithIds.put(R.id.locationConfirmationBtn, 14);
    }

    public AddLocationBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private AddLocationBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Worked example: R.id.edtCity is slot 9, so bindings[9] is cast to EditText and becomes
        // the fifth argument, edtCity. The daylight-saving views arrive reversed, with slot 13
        // first as dlSavingNo.
        super(bindingComponent, root, 0
                , (ImageView) bindings[2]
                , (LinearLayout) bindings[1]
                , (TextView) bindings[13]
                , (TextView) bindings[12]
                , (EditText) bindings[9]
                , (EditText) bindings[6]
                , (EditText) bindings[4]
                , (EditText) bindings[10]
                , (EditText) bindings[8]
                , (EditText) bindings[11]
                , (EditText) bindings[5]
                , (EditText) bindings[7]
                , (Button) bindings[14]
                , (ScrollView) bindings[0]
                , (TextView) bindings[3]
        );
        // The root's layout tag is cleared, and setRootTag stores this binding on the root so
        // lookups from the view find it.
        this.mRoot.setTag(null);
        setRootTag(root);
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
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables.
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
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
