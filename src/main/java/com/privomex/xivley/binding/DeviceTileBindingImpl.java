/*
 * Binds a device tile layout of eight views under a LinearLayout root, and passes them, together
 * with the root, to DeviceTileLayoutBinding. It keeps no root field of its own and uses the
 * superclass's rootLayout instead. Nothing is bound from data: executeBindings clears the dirty
 * flag that invalidateAll sets, and hasPendingBindings reports whether that pass is still due.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class DeviceTileBindingImpl extends DeviceTileLayoutBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Assigns slots 1 to 8 of the nine-slot bindings array by view id; slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.deviceTypeImage, 1);
    sViewsWithIds.put(R.id.device_name, 2);
    sViewsWithIds.put(R.id.btn_delete, 3);
    sViewsWithIds.put(R.id.air_temp, 4);
    sViewsWithIds.put(R.id.connection_image, 5);
    sViewsWithIds.put(R.id.connection_text, 6);
    sViewsWithIds.put(R.id.alert_image, 7);
    sViewsWithIds.put(R.id.alert_text, 8);
  }

  /**
   * Every bit starts set until the constructor's invalidateAll narrows it to 0x1.
   */
  private long mDirtyFlags = -1L;

  public DeviceTileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private DeviceTileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arguments follow the superclass constructor's parameter order, so each slot's position
    // in this list decides which public field it fills.
    super(bindingComponent, root, 0
        , (TextView) bindings[4]
        , (ImageView) bindings[7]
        , (TextView) bindings[8]
        , (Button) bindings[3]
        , (ImageView) bindings[5]
        , (TextView) bindings[6]
        , (TextView) bindings[2]
        , (ImageView) bindings[1]
        , (LinearLayout) bindings[0]
    );
    // rootLayout is the superclass field set from slot 0 in the call above, so this line must come
    // after super.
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
