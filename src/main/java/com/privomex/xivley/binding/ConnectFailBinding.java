/*
 * Binds a layout that declares no variables: the public constructor collects the root plus four
 * views by ID, the private one casts them into the base-class fields, and invalidateAll schedules
 * a rebind that only resets the dirty flag.
 */
package com.privomex.xivley.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luxproducts.homecomfort.thermostat.R;

public class ConnectFailBinding extends ConnectFailBaseBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 1 to 4 go to the views found by these IDs and slot 0 to the root, hence the count of 5
   * below.
   */
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    sViewsWithIds.put(R.id.txtConnectKono, 1);
    sViewsWithIds.put(R.id.imgMykono, 2);
    sViewsWithIds.put(R.id.txtStep1, 3);
    sViewsWithIds.put(R.id.btnTryAgain, 4);
  }

  public ConnectFailBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private ConnectFailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[4]
        , (android.widget.ImageView) bindings[2]
        , (android.widget.LinearLayout) bindings[0]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[3]
        );
    // rootLayout is the base-class field filled from slot 0; its layout tag is cleared, and
    // setRootTag then stores this binding on the root view so it can be found from that view.
    this.rootLayout.setTag(null);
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

  /**
   * Returns false for every id, so any variable a caller tries to set is reported as unknown.
   */
  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }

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
