/*
 * Binds a layout that declares no variables: mapBindings gathers the root and five views by ID
 * into six slots, the private constructor casts them into the base-class fields and keeps the root
 * itself in mboundView0, and the first rebind only clears the dirty flag.
 */
package com.privomex.xivley.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luxproducts.homecomfort.thermostat.R;

public class DeleteConfirmBinding extends DeleteConfirmBaseBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * IDs map to slots 1 to 5; slot 0 is the root, which is why 6 is passed to mapBindings.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.delete_title, 1);
    sViewsWithIds.put(R.id.delete_image, 2);
    sViewsWithIds.put(R.id.delete_info, 3);
    sViewsWithIds.put(R.id.button_remove, 4);
    sViewsWithIds.put(R.id.button_keep, 5);
  }

  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public DeleteConfirmBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }

  private DeleteConfirmBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[5]
        , (android.widget.Button) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[1]
        );
    // The root is kept privately as mboundView0 rather than in a base-class field, and its layout
    // tag is cleared next.
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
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
    return false;
  }

  /**
   * No expressions are bound, so a rebind just zeroes the flags that made hasPendingBindings
   * return true.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
