/*
 * Binds a row of seven weekday buttons inside a ConstraintLayout root, and passes them to
 * CustomScheduleDayLayoutBinding, whose fields are set from the bindings array. Nothing is bound
 * from data: executeBindings clears the dirty flag that invalidateAll sets. hasPendingBindings
 * reports whether that pass is still due.
 */
package com.privomex.xivley.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;

public class WeekdayButtonsBindingImpl extends CustomScheduleDayLayoutBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Monday to Sunday take slots 1 to 7 of the eight-slot bindings array; slot 0 is the root
   * container.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.mondayButton, 1);
    sViewsWithIds.put(R.id.tuesdayButton, 2);
    sViewsWithIds.put(R.id.wednesdayButton, 3);
    sViewsWithIds.put(R.id.thursdayButton, 4);
    sViewsWithIds.put(R.id.fridayButton, 5);
    sViewsWithIds.put(R.id.saturdayButton, 6);
    sViewsWithIds.put(R.id.sundayButton, 7);
  }

  /**
   * Every bit starts set until the constructor's invalidateAll narrows it to 0x1.
   */
  private long mDirtyFlags = -1L;

  public WeekdayButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }

  private WeekdayButtonsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The arguments follow the superclass's parameter order, not slot order: slot 5 comes first,
    // and the root, slot 0, comes second.
    super(bindingComponent, root, 0
        , (Button) bindings[5]
        , (ConstraintLayout) bindings[0]
        , (Button) bindings[1]
        , (Button) bindings[6]
        , (Button) bindings[7]
        , (Button) bindings[4]
        , (Button) bindings[2]
        , (Button) bindings[3]
    );
    // The superclass sets daysContainer from slot 0; clearing its tag keeps it from being read as a
    // binding tag.
    this.daysContainer.setTag(null);
    // Stores this binding on the root view, so the binding can later be looked up from that view.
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
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      mDirtyFlags = 0L;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x1 is the only bit this binding uses; any nonzero value means a pass is pending.
      mDirtyFlags = 0x1L;
    }
    requestRebind();
  }
}
