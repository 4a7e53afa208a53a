/*
 * Binds a layout without variables that includes layout_close_and_info. mapBindings fills seven
 * slots: the root at 0, the include's parent at 1, the included binding at 2 and four views by ID
 * at 3 to 6. The constructor keeps the root, the parent and the included binding privately and
 * passes the four views to the base class. Invalidation, pending checks, execution and the
 * lifecycle owner are all forwarded to the included binding.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luxproducts.homecomfort.thermostat.R;

public class TempAlertBinding extends TempAlertBaseBinding {
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // The LinearLayout at slot 1 contains the include, whose binding mapBindings stores at slot 2
    // using the given layout resource.
    sIncludes.setIncludes(1, new String[] {"layout_close_and_info"}, new int[] {2}, new int[] {R.layout.layout_close_and_info});
    sViewsWithIds.put(R.id.txtTitle, 3);
    sViewsWithIds.put(R.id.alert_temp_value, 4);
    sViewsWithIds.put(R.id.seeker_view, 5);
    sViewsWithIds.put(R.id.save_temp, 6);
  }

  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  private final LinearLayout innerLayout;

  /**
   * Binding of the included layout, taken from slot 2 and registered as contained in this one.
   */
  @androidx.annotation.Nullable
  private final InfoCloseBaseBinding closeAndInfo;

  public TempAlertBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private TempAlertBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[4]
        , (android.widget.Button) bindings[6]
        , (com.privomex.xivley.customviews.SeekerView) bindings[5]
        , (android.widget.TextView) bindings[3]
        );
    // The root and the include parent are not found by ID, so their layout tags are cleared here.
    this.rootLayout = (android.widget.RelativeLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.innerLayout = (android.widget.LinearLayout) bindings[1];
    this.innerLayout.setTag(null);
    this.closeAndInfo = (InfoCloseBaseBinding) bindings[2];
    setContainedBinding(closeAndInfo);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x1L;
    }
    // The included binding is invalidated along with this one so both rebind on the next pass.
    closeAndInfo.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Checked only after the local flags are clear; pending work in the included binding counts as
    // pending here.
    if (closeAndInfo.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    closeAndInfo.setLifecycleOwner(lifecycleOwner);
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
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // After clearing its own flags, this binding runs the included binding's pending bindings.
    executeBindingsOn(closeAndInfo);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
