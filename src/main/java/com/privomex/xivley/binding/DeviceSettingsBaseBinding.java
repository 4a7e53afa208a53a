/*
 * Holds final, typed references to the views of a larger layout: text views, images, a button, a
 * card, two RecyclerViews, a SwipeRefreshLayout, plain separator views and nested layouts, plus
 * the bindings of two included layouts. The single constructor assigns every field once from
 * arguments the subclass casts out of its view array, and registers both included bindings as
 * contained in this one. DeviceSettingsBinding then forwards invalidation, pending checks,
 * execution and lifecycle owner changes to those two included bindings.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class DeviceSettingsBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView autoLabel;

  @NonNull
  public final ImageView autoScheduleImage;

  @NonNull
  public final ImageView awayIcon;

  @NonNull
  public final TextView awayLabel;

  @NonNull
  public final Button optOutButton;

  @NonNull
  public final CardView autoScheduleCard;

  /**
   * Declared as plain View, so any view type at this slot passes the subclass cast.
   */
  @NonNull
  public final View deviceSectionSeparator;

  @NonNull
  public final RecyclerView deviceSelectionList;

  @NonNull
  public final LinearLayout deviceSubLayout;

  @NonNull
  public final RelativeLayout drEventBar;

  @NonNull
  public final RecyclerView endUserSelectionList;

  @NonNull
  public final ImageView homeIcon;

  @NonNull
  public final TextView homeLabel;

  /**
   * The subclass records this LinearLayout as the parent holding the include for
   * editDevicesLayout, and topContainer as the parent holding the one for editUserLayout.
   */
  @NonNull
  public final LinearLayout mainContentLayout;

  /**
   * A binding rather than a view: the included layout's own binding object, held so its views can
   * be reached and its rebinds run through this binding.
   */
  @NonNull
  public final EditDevicesLayoutBinding editDevicesLayout;

  /**
   * Second included binding; the subclass forwards each invalidation and execution to it after
   * editDevicesLayout.
   */
  @NonNull
  public final EditUserLayoutBinding editUserLayout;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final LinearLayout locationNameLayout;

  @NonNull
  public final LinearLayout locationSettingsLayout;

  @NonNull
  public final TextView locationNameText;

  @NonNull
  public final ImageView locationTypeImage;

  @NonNull
  public final RelativeLayout autoScheduleLayout;

  @NonNull
  public final View separator;

  @NonNull
  public final SwipeRefreshLayout swipeContainer;

  @NonNull
  public final LinearLayout homeAwayToggle;

  @NonNull
  public final TextView noDevicesText;

  @NonNull
  public final TextView devicesText;

  @NonNull
  public final TextView drEndTimeText;

  @NonNull
  public final TextView locationSettingsText;

  @NonNull
  public final TextView personalizationText;

  @NonNull
  public final TextView programOffersText;

  @NonNull
  public final LinearLayout radiusSettingsLayout;

  @NonNull
  public final TextView usersText;

  @NonNull
  public final View usersSeparator;

  @NonNull
  public final View noDevicesSeparator;

  /**
   * includedLayout and includedLayout_1 are the two included bindings and the rest are views; each
   * is stored under the field of the matching role, so the argument order has to match the
   * subclass call exactly.
   */
  protected DeviceSettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView autoLabel, ImageView autoScheduleImage, ImageView awayIcon, TextView awayLabel,
      Button optOutButton, CardView autoScheduleCard, View deviceSectionSeparator,
      RecyclerView deviceSelectionList, LinearLayout deviceSubLayout, RelativeLayout drEventBar,
      RecyclerView endUserSelectionList, ImageView homeIcon, TextView homeLabel,
      LinearLayout mainContentLayout, EditDevicesLayoutBinding includedLayout,
      EditUserLayoutBinding includedLayout_1,
      LinearLayout topContainer, LinearLayout locationNameLayout,
      LinearLayout locationSettingsLayout, TextView locationNameText, ImageView locationTypeImage,
      RelativeLayout autoScheduleLayout, View separator, SwipeRefreshLayout swipeContainer,
      LinearLayout homeAwayToggle, TextView noDevicesText, TextView devicesText,
      TextView drEndTimeText, TextView locationSettingsText, TextView personalizationText,
      TextView programOffersText, LinearLayout radiusSettingsLayout, TextView usersText,
      View usersSeparator, View noDevicesSeparator) {
    // localFieldCount is forwarded to ViewDataBinding; the subclass passes 2, matching the two
    // local field ids its onFieldChange handles.
    super(_bindingComponent, _root, _localFieldCount);
    this.autoLabel = autoLabel;
    this.autoScheduleImage = autoScheduleImage;
    this.awayIcon = awayIcon;
    this.awayLabel = awayLabel;
    this.optOutButton = optOutButton;
    this.autoScheduleCard = autoScheduleCard;
    this.deviceSectionSeparator = deviceSectionSeparator;
    this.deviceSelectionList = deviceSelectionList;
    this.deviceSubLayout = deviceSubLayout;
    this.drEventBar = drEventBar;
    this.endUserSelectionList = endUserSelectionList;
    this.homeIcon = homeIcon;
    this.homeLabel = homeLabel;
    this.mainContentLayout = mainContentLayout;
    // The included binding is stored before it is passed to setContainedBinding, which links it to
    // this binding as its container.
    this.editDevicesLayout = includedLayout;
    setContainedBinding(editDevicesLayout);
    this.editUserLayout = includedLayout_1;
    setContainedBinding(editUserLayout);
    this.topContainer = topContainer;
    this.locationNameLayout = locationNameLayout;
    this.locationSettingsLayout = locationSettingsLayout;
    this.locationNameText = locationNameText;
    this.locationTypeImage = locationTypeImage;
    this.autoScheduleLayout = autoScheduleLayout;
    this.separator = separator;
    this.swipeContainer = swipeContainer;
    this.homeAwayToggle = homeAwayToggle;
    this.noDevicesText = noDevicesText;
    this.devicesText = devicesText;
    this.drEndTimeText = drEndTimeText;
    this.locationSettingsText = locationSettingsText;
    this.personalizationText = personalizationText;
    this.programOffersText = programOffersText;
    this.radiusSettingsLayout = radiusSettingsLayout;
    this.usersText = usersText;
    this.usersSeparator = usersSeparator;
    this.noDevicesSeparator = noDevicesSeparator;
  }
}
