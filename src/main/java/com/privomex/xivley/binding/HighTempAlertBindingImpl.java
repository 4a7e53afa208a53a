/*
 * Binds an alert row whose LinearLayout root holds a name text, an info button, a Switch and an
 * edit button, and passes the four views to ToggleLayoutBinding. The layout has no variables or
 * observed fields, so executeBindings only clears the dirty flag that invalidateAll sets.
 * hasPendingBindings is true until that pass runs.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class HighTempAlertBindingImpl extends ToggleLayoutBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps the four views to slots 1 to 4 of the five-slot bindings array; slot 0 is the root.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.textview_alertname, 1);
    sViewsWithIds.put(R.id.high_temp_info, 2);
    sViewsWithIds.put(R.id.high_temp_toggle, 3);
    sViewsWithIds.put(R.id.edit_high_temp_button, 4);
  }

  private final LinearLayout rootLayout;

  /**
   * Every bit starts set; the constructor's invalidateAll narrows this to 0x1.
   */
  private long mDirtyFlags = -1L;

  public HighTempAlertBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  private HighTempAlertBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arguments follow ToggleLayoutBinding's parameter order (edit button, info button,
    // switch, name), not slot order.
    super(bindingComponent, root, 0
        , (Button) bindings[4]
        , (ImageButton) bindings[2]
        , (Switch) bindings[3]
        , (TextView) bindings[1]
    );
    this.rootLayout = (LinearLayout) bindings[0];
    // Clears the root's binding tag after mapBindings has used it.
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
