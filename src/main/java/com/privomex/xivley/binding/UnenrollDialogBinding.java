/*
 * Binds a layout that declares no variables: mapBindings collects the root and five views by ID
 * into six slots, the private constructor casts them into the base class and keeps the
 * RelativeLayout root privately, and the one scheduled rebind only clears the dirty flag.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luxproducts.homecomfort.thermostat.R;

public class UnenrollDialogBinding extends UnenrollDialogBaseBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 1 to 5 come from these IDs and slot 0 is the root, hence 6 in the call below.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.custom_dialog, 1);
    sViewsWithIds.put(R.id.info_button, 2);
    sViewsWithIds.put(R.id.btn_close, 3);
    sViewsWithIds.put(R.id.spinner, 4);
    sViewsWithIds.put(R.id.unenroll_button, 5);
  }

  @NonNull
  private final RelativeLayout rootLayout;

  public UnenrollDialogBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private UnenrollDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // Each cast takes its slot by ID, e.g. slot 3 (btn_close) is cast to ImageButton for
    // closeButton; a view of another type fails with ClassCastException.
    super(bindingComponent, root, 0
        , (android.widget.ImageButton) bindings[3]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.Button) bindings[2]
        , (android.widget.Spinner) bindings[4]
        , (android.widget.Button) bindings[5]
        );
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    // An invalidation narrows the flags to one bit; requestRebind then schedules executeBindings,
    // which clears it.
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

  /**
   * Always false: no observable is tracked, so within this class only invalidateAll marks the
   * binding dirty.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
