/*
 * Binds a layout that holds two included layouts and declares no variables. The public constructor
 * has mapBindings fill 36 slots: the root at 0, the two include parents at 1 and 2, the included
 * bindings at 3 and 4, and views found by ID at 5 to 35. The private constructor casts them into
 * the base class. Every dirty-state operation then covers both this binding's own flag bits and
 * the two included bindings, which invalidateAll, hasPendingBindings, executeBindings and
 * setLifecycleOwner each reach in turn.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.luxproducts.homecomfort.thermostat.R;

public class DeviceSettingsBinding extends DeviceSettingsBaseBinding {
  /**
   * Sized 36 to match the slot count; each entry records, for a parent slot, the included layout's
   * name, the slot its binding takes and its layout resource.
   */
  @Nullable
  private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(36);

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();

  static {
    // Slot 1 holds the include of layout_edit_devices, whose binding mapBindings puts in slot 3;
    // the next line does the same for slot 2 and slot 4.
    sIncludes.setIncludes(1, new String[] {"layout_edit_devices"}, new int[] {3}, new int[] {R.layout.layout_edit_devices});
    sIncludes.setIncludes(2, new String[] {"layout_edit_user"}, new int[] {4}, new int[] {R.layout.layout_edit_user});
    // Views found by ID start at slot 5, after the root, both include parents and both included
    // bindings.
    sViewsWithIds.put(R.id.layout_location_name, 5);
    sViewsWithIds.put(R.id.location_type_image, 6);
    sViewsWithIds.put(R.id.location_name, 7);
    sViewsWithIds.put(R.id.txt_devices, 8);
    sViewsWithIds.put(R.id.device_sub_layout, 9);
    sViewsWithIds.put(R.id.rl_auto_schedule, 10);
    sViewsWithIds.put(R.id.card_view_auto_schedule, 11);
    sViewsWithIds.put(R.id.auto_schedule, 12);
    sViewsWithIds.put(R.id.auto_label, 13);
    sViewsWithIds.put(R.id.toggleHomeAwayButtons, 14);
    sViewsWithIds.put(R.id.home_icon, 15);
    sViewsWithIds.put(R.id.away_icon, 16);
    sViewsWithIds.put(R.id.home_label, 17);
    sViewsWithIds.put(R.id.away_label, 18);
    sViewsWithIds.put(R.id.drEventBar, 19);
    sViewsWithIds.put(R.id.txtDrEndTime, 20);
    sViewsWithIds.put(R.id.btnOptOut, 21);
    sViewsWithIds.put(R.id.swipe_container, 22);
    sViewsWithIds.put(R.id.device_selection_list, 23);
    sViewsWithIds.put(R.id.device_section_view_seperator, 24);
    sViewsWithIds.put(R.id.tv_no_devices, 25);
    sViewsWithIds.put(R.id.view_no_devices_seperator, 26);
    sViewsWithIds.put(R.id.txt_users, 27);
    sViewsWithIds.put(R.id.end_user_selection_list, 28);
    sViewsWithIds.put(R.id.users_section_view_seperator, 29);
    sViewsWithIds.put(R.id.txt_location_settings, 30);
    sViewsWithIds.put(R.id.layout_location_settings, 31);
    sViewsWithIds.put(R.id.txt_personalization, 32);
    sViewsWithIds.put(R.id.txt_program_offers, 33);
    sViewsWithIds.put(R.id.seperator, 34);
    sViewsWithIds.put(R.id.txt_radius_settings, 35);
  }

  @NonNull
  private final LinearLayout rootLayout;

  public DeviceSettingsBinding(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
  }

  private DeviceSettingsBinding(androidx.databinding.DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 2 is the local field count, one per included binding as the flag mapping below shows;
    // the casts use slot numbers, e.g. slot 3 becomes editDevicesLayout and slot 4 becomes
    // editUserLayout.
    super(bindingComponent, root, 2
        , (android.widget.TextView) bindings[13]
        , (android.widget.ImageView) bindings[12]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.TextView) bindings[18]
        , (android.widget.Button) bindings[21]
        , (androidx.cardview.widget.CardView) bindings[11]
        , (android.view.View) bindings[24]
        , (androidx.recyclerview.widget.RecyclerView) bindings[23]
        , (android.widget.LinearLayout) bindings[9]
        , (android.widget.RelativeLayout) bindings[19]
        , (androidx.recyclerview.widget.RecyclerView) bindings[28]
        , (android.widget.ImageView) bindings[15]
        , (android.widget.TextView) bindings[17]
        , (android.widget.LinearLayout) bindings[1]
        , (EditDevicesLayoutBinding) bindings[3]
        , (EditUserLayoutBinding) bindings[4]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[31]
        , (android.widget.TextView) bindings[7]
        , (android.widget.ImageView) bindings[6]
        , (android.widget.RelativeLayout) bindings[10]
        , (android.view.View) bindings[34]
        , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[22]
        , (android.widget.LinearLayout) bindings[14]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[30]
        , (android.widget.TextView) bindings[32]
        , (android.widget.TextView) bindings[33]
        , (android.widget.LinearLayout) bindings[35]
        , (android.widget.TextView) bindings[27]
        , (android.view.View) bindings[29]
        , (android.view.View) bindings[26]
        );
    // Clears the layout tags on the two include parents and the root, the three views that are not
    // located by ID.
    this.mainContentLayout.setTag(null);
    this.topContainer.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Sets only bit 0x4, the flag not tied to an included binding, then invalidates both
        // included bindings so they rebind too.
        mDirtyFlags = 0x4L;
    }
    editDevicesLayout.invalidateAll();
    editUserLayout.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // The included bindings are asked only once this binding's own flags are clear; either one
    // with pending work makes the answer true.
    if (editDevicesLayout.hasPendingBindings()) {
      return true;
    }
    if (editUserLayout.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    // The owner is passed to both included bindings as well, since they are separate binding
    // objects.
    super.setLifecycleOwner(lifecycleOwner);
    editDevicesLayout.setLifecycleOwner(lifecycleOwner);
    editUserLayout.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public boolean setVariable(int variableId, Object variable) {
    // The layout declares no variables.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is editUserLayout and 1 is editDevicesLayout, as the flag mapping below
    // records; any other id is ignored.
    switch (localFieldId) {
      case 0 :
        return onChangeEditUserLayout((EditUserLayoutBinding) object, fieldId);
      case 1 :
        return onChangeEditDevicesLayout((EditDevicesLayoutBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeEditUserLayout(EditUserLayoutBinding EditUserLayout, int fieldId) {
    switch (fieldId) {
      // Field id 0 on the user layout sets bit 0x1 and returns true so a rebind is requested; any
      // other field id changes nothing.
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeEditDevicesLayout(EditDevicesLayoutBinding EditDevicesLayout, int fieldId) {
    switch (fieldId) {
      // Same rule for the devices layout, with bit 0x2.
      case 0: {
        synchronized(this) {
          mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    // Own flags are cleared first; executeBindingsOn then runs each included binding's pending
    // bindings, the devices layout before the user layout.
    synchronized(this) {
      mDirtyFlags = 0;
    }
    executeBindingsOn(editDevicesLayout);
    executeBindingsOn(editUserLayout);
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): editUserLayout
      flag 1 (0x2L): editDevicesLayout
      flag 2 (0x4L): null
  flag mapping end*/
}
