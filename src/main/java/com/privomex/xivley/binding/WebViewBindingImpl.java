/*
 * Creates the web view binding from a six-slot array that mapBindings fills: slot 0 is the root
 * LinearLayout, held privately, and slots 1 to 5 are cast into WebViewBinding. No variables or
 * observed fields exist, so invalidation and execution only set and clear mDirtyFlags.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class WebViewBindingImpl extends WebViewBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.backArrowButton, 1);
        sViewsWithIds.put(R.id.fwdArrowButton, 2);
        // The done button's id differs in style from its field name doneButton; the only link
        // between them is slot 3, which the constructor passes as the second argument.
        sViewsWithIds.put(R.id.done_btn, 3);
        sViewsWithIds.put(R.id.lyt_web_view, 4);
        sViewsWithIds.put(R.id.progressBar, 5);
    }

    private long mDirtyFlags = -1L;
    private final LinearLayout rootLayout;

    public WebViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private WebViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order, not slot order, so slot 3 is passed second and
        // slot 4, the WebView, fourth.
        super(bindingComponent, root, 0
                , (ImageView) bindings[1]
                , (Button) bindings[3]
                , (ImageView) bindings[2]
                , (WebView) bindings[4]
                , (ProgressBar) bindings[5]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                mDirtyFlags = 0x1L;
        }
        // Sets 0x1 and requests a rebind; hasPendingBindings stays true until executeBindings
        // resets the flags to 0.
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
