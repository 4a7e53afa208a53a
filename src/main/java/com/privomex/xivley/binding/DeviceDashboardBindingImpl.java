/*
 * Connects the dashboard layout to a RuntimeViewModel. It observes three LiveData values from the
 * model, switches the two arrow drawables between enabled and disabled forms, shows the
 * temperature text, and routes clicks on three views back to the model. A change arrives through
 * setViewModel or onFieldChange, and each ORs a bit into mDirtyFlags. executeBindings then takes
 * and clears the flags under the lock and refreshes only the views whose bits are set. Bit 0x1 is
 * the at-minimum LiveData, 0x2 at-maximum, 0x4 the temperature text, 0x8 the view model and 0x10 a
 * full invalidation.
 */
package com.privomex.xivley.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.privomex.xivley.ui.listener.PositionClickListener;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.RuntimeViewModel;
import com.luxproducts.homecomfort.thermostat.R;

public class DeviceDashboardBindingImpl extends DeviceDashboardBinding implements PositionClickListener.ItemClickCallback {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps view ids to slots 5 to 10 of the 11-slot bindings array. Slots 0 to 4 hold the root and
   * the views found by tag, and the constructor clears their tags.
   */
  private static final SparseIntArray sViewsWithIds = new SparseIntArray();

  static {
    sViewsWithIds.put(R.id.rl_classic_view, 5);
    sViewsWithIds.put(R.id.rl_hold_temp, 6);
    sViewsWithIds.put(R.id.tv_hold_temp_text, 7);
    sViewsWithIds.put(R.id.tv_hold_temp, 8);
    sViewsWithIds.put(R.id.rl_target_temp, 9);
    sViewsWithIds.put(R.id.tv_target_temp_text, 10);
  }

  /**
   * Each click listener is created once, and it is attached only on a full invalidation (bit
   * 0x10).
   */
  private final View.OnClickListener incrTempClickListener;

  private final View.OnClickListener decrTempClickListener;

  private final View.OnClickListener holdTempClickListener;

  /**
   * Every bit starts set; the constructor's invalidateAll narrows this to 0x10. hasPendingBindings
   * reports true while any bit remains.
   */
  private long mDirtyFlags = -1L;

  public DeviceDashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent,
      View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
  }

  private DeviceDashboardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 3 is the number of observed fields: the LiveData that executeBindings registers under ids 0,
    // 1 and 2.
    super(bindingComponent, root, 3
        , (Button) bindings[4]
        , (AppCompatImageView) bindings[2]
        , (ImageView) bindings[3]
        , (RelativeLayout) bindings[0]
        , (RelativeLayout) bindings[5]
        , (RelativeLayout) bindings[6]
        , (RelativeLayout) bindings[9]
        , (TextView) bindings[8]
        , (TextView) bindings[7]
        , (TextView) bindings[1]
        , (TextView) bindings[10]
    );
    // These five views came from slots 4, 2, 3, 0 and 1, which were found through binding tags.
    // Clearing the tags leaves them as ordinary views.
    this.decrTempButton.setTag(null);
    this.holdTempButton.setTag(null);
    this.incrTempArrow.setTag(null);
    this.classicLayout.setTag(null);
    this.holdTempText.setTag(null);
    setRootTag(root);
    // Each listener carries a position, and onItemClick switches on that value. Changing a
    // position here changes which model method the view triggers.
    this.incrTempClickListener = new PositionClickListener(this, 2);
    this.decrTempClickListener = new PositionClickListener(this, 3);
    this.holdTempClickListener = new PositionClickListener(this, 1);
    // Runs last, so the first executeBindings sees bit 0x10 and attaches the listeners created
    // above.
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
    // 8 is the viewModel id this binding notifies with in setViewModel.
    if (8 == variableId) {
      setViewModel((RuntimeViewModel) variable);
      return true;
    }
    return false;
  }

  @Override
  public void setViewModel(RuntimeViewModel viewModel) {
    this.mViewModel = viewModel;
    synchronized(this) {
      // 0x8 falls inside all three refresh masks (0x19, 0x1a, 0x1c) but not inside 0x10. A new
      // model therefore refreshes the arrows and text and re-registers the LiveData, but does not
      // reattach the click listeners, which read mViewModel at click time anyway.
      mDirtyFlags |= 0x8L;
    }
    // Tells observers of this binding that variable 8 changed; requestRebind then schedules a pass
    // that runs executeBindings.
    notifyPropertyChanged(8);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the id that executeBindings passed to updateLiveDataRegistration. An unknown
    // id returns false, so no rebind is requested.
    switch (localFieldId) {
      case 0 :
        return onChangeDecrEnabled((MutableLiveData<Boolean>) object, fieldId);
      case 1 :
        return onChangeIncrEnabled((MutableLiveData<Boolean>) object, fieldId);
      case 2 :
        return onChangeHoldTempText((MutableLiveData<String>) object, fieldId);
    }
    return false;
  }

  private boolean onChangeDecrEnabled(MutableLiveData<Boolean> obj, int fieldId) {
    // Only fieldId 0, the whole-value change that a LiveData reports, marks the bit. Returning
    // true asks the base class for a rebind; the two handlers below follow the same rule for bits
    // 0x2 and 0x4.
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeIncrEnabled(MutableLiveData<Boolean> obj, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeHoldTempText(MutableLiveData<String> obj, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // The flags are copied and zeroed under the lock. A change that arrives while the views are
      // being updated sets a fresh bit and is handled in the next pass, so it is not lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // localize variables for thread safety
    boolean viewModelIsAtMinimum = false;
    MutableLiveData<java.lang.Boolean> viewModelAtMinimum = null;
    Drawable decrBackground = null;
    boolean viewModelIsAtMaximum = false;
    MutableLiveData<java.lang.Boolean> viewModelAtMaximum = null;
    Drawable incrBackground = null;
    MutableLiveData<java.lang.String> viewModelTemperatureText = null;
    java.lang.String viewModelTemperatureTextGet = null;
    // Read once, so every branch below works on the same model even if setViewModel runs at the
    // same time.
    RuntimeViewModel viewModel = mViewModel;

    // 0x1f is the union of all five bits; if none is set there is nothing to compute.
    if ((dirtyFlags & 0x1fL) != 0) {


      // 0x19 is 0x10, 0x8 or 0x1: a full invalidation, a new model, or an at-minimum change.
      // Example: with only 0x2 set (at-maximum changed), 0x2 & 0x19 is 0, so this block is skipped
      // while the 0x1a block runs.
      if ((dirtyFlags & 0x19L) != 0) {

          viewModelAtMinimum = (viewModel != null) ? viewModel.getAtMinimum() : null;
          // Registering with id 0 sends later changes of this LiveData to onFieldChange case 0.
          // Passing null when there is no model drops the previous registration.
          updateLiveDataRegistration(0, viewModelAtMinimum);

          // safeUnbox turns a null Boolean into false, so a missing model or an unset value shows
          // the enabled arrow.
          viewModelIsAtMinimum = ViewDataBinding.safeUnbox(viewModelAtMinimum != null ? viewModelAtMinimum.getValue() : null);
        if((dirtyFlags & 0x19L) != 0) {
          if(viewModelIsAtMinimum) {
                  dirtyFlags |= 0x100L;
          }
          else {
                  dirtyFlags |= 0x80L;
          }
        }

          // disabled arrow while the lower limit is reached
          decrBackground = AppCompatResources.getDrawable(holdTempButton.getContext(), viewModelIsAtMinimum ? R.drawable.classic_dashboard_disabled_temp_decr_arrow : R.drawable.classic_dashboard_temp_decr_arrow);
      }
      if ((dirtyFlags & 0x1aL) != 0) {

          viewModelAtMaximum = (viewModel != null) ? viewModel.getAtMaximum() : null;
          // Id 1 sends changes of this LiveData to onFieldChange case 1.
          updateLiveDataRegistration(1, viewModelAtMaximum);

          // As above, a null value counts as false, so the increment arrow shows its enabled
          // drawable.
          viewModelIsAtMaximum = ViewDataBinding.safeUnbox(viewModelAtMaximum != null ? viewModelAtMaximum.getValue() : null);
        if((dirtyFlags & 0x1aL) != 0) {
          if(viewModelIsAtMaximum) {
                  dirtyFlags |= 0x40L;
          }
          else {
                  dirtyFlags |= 0x20L;
          }
        }

          // disabled arrow while the upper limit is reached
          incrBackground = AppCompatResources.getDrawable(incrTempArrow.getContext(), viewModelIsAtMaximum ? R.drawable.classic_dashboard_disabled_temp_incr_arrow : R.drawable.classic_dashboard_temp_incr_arrow);
      }
      // 0x1c is 0x10, 0x8 or 0x4, the cases that can change the temperature text.
      if ((dirtyFlags & 0x1cL) != 0) {

          viewModelTemperatureText = (viewModel != null) ? viewModel.getTemperatureText() : null;
          updateLiveDataRegistration(2, viewModelTemperatureText);

          // If the LiveData is null, the text stays null, and the setText call below applies that
          // null to the view.
          if (viewModelTemperatureText != null) {
              viewModelTemperatureTextGet = viewModelTemperatureText.getValue();
          }
      }
    }
    // Only a full invalidation attaches the listeners; they stay attached through later passes.
    if ((dirtyFlags & 0x10L) != 0) {
      this.decrTempButton.setOnClickListener(decrTempClickListener);
      this.holdTempButton.setOnClickListener(holdTempClickListener);
      this.incrTempArrow.setOnClickListener(incrTempClickListener);
    }
    if ((dirtyFlags & 0x19L) != 0) {
      // Applied only when one of its inputs changed, so an unrelated change does not reload the
      // drawable.
      ImageViewBindingAdapter.setImageDrawable(this.holdTempButton, decrBackground);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
      ImageViewBindingAdapter.setImageDrawable(this.incrTempArrow, incrBackground);
    }
    if ((dirtyFlags & 0x1cL) != 0) {
      // Uses the same guard as the block that read the text, so the view is touched only when the
      // text may have changed.
      TextViewBindingAdapter.setText(this.holdTempText, viewModelTemperatureTextGet);
    }
  }

  // position identifies the clicked view: 1 hold button, 2 increment arrow, 3 decrement button
  @Override
  public final void onItemClick(int position, View view) {
    // mViewModel is read when the click arrives. With no model the click is ignored, and so is any
    // position not listed below.
    RuntimeViewModel viewModel = mViewModel;
    boolean viewModelJavaLangObjectNull = false;

    // The cases match the positions given to the three PositionClickListener instances in the
    // constructor.
    switch(position) {
      case 2: {
        viewModel = mViewModel;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.incrementTemperature();
        }
        break;
      }
      case 3: {
        viewModel = mViewModel;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.saveTemperature();
        }
        break;
      }
      case 1: {
        viewModel = mViewModel;
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
          viewModel.decrementTemperature();
        }
        break;
      }
    }
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Overwrites instead of ORing, because bit 0x10 alone already selects every branch of
      // executeBindings; other pending bits would add nothing.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }
}
