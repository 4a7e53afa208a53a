/*
 * Binds a list-item layout whose LinearLayout root holds an image button and a name text, and
 * passes both to DeviceItemLayoutBinding. The layout has no variables or observed fields, so
 * executeBindings only clears the dirty flag. invalidateAll sets that flag and requests a rebind,
 * and hasPendingBindings is true until that pass runs.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class DeviceItemBindingImpl extends DeviceItemLayoutBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Gives the two views slots 1 and 2 of the three-slot bindings array, after the root in slot 0.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.deviceImage, 1);
    sViewsWithIds.put(R.id.deviceNameText, 2);
  }

  private final LinearLayout rootLayout;

  /**
   * Every bit starts set; invalidateAll in the constructor narrows this to 0x1.
   */
  private long mDirtyFlags = -1L;

  public DeviceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private DeviceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (ImageButton) bindings[1]
        , (TextView) bindings[2]
    );
    this.rootLayout = (LinearLayout) bindings[0];
    // The root was found through its binding tag; clearing the tag leaves an ordinary view.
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

  /**
   * The constructor declared 0 observed fields, so no change ever arrives here.
   */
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
