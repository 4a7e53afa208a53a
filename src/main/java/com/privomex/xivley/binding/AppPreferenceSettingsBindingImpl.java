/*
 * Binds a layout whose LinearLayout root holds one name TextView, and passes that view to
 * NameLayoutBinding. The layout has no variables or observed fields, so executeBindings only
 * clears the dirty flag. invalidateAll sets that flag and requests a rebind, and
 * hasPendingBindings reports true until the rebind runs.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class AppPreferenceSettingsBindingImpl extends NameLayoutBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the name view's id to slot 1 of the two-slot bindings array; slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.txtAppPreferenceSettingsName, 1);
  }

  private final LinearLayout rootLayout;

  /**
   * Every bit starts set; the constructor's invalidateAll replaces this with the single bit 0x1.
   */
  private long mDirtyFlags = -1L;

  public AppPreferenceSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, AppPreferenceSettingsBindingImpl.sViewsWithIds));
  }

  private AppPreferenceSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (TextView) bindings[1]
    );
    this.rootLayout = (LinearLayout) bindings[0];
    // The root was found through its binding tag; clearing the tag once it has been read leaves an
    // ordinary view.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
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
      mDirtyFlags = 0L;
    }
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

  @Override
  public void invalidateAll() {
    synchronized (this) {
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
