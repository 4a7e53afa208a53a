/*
 * Holds final references to the views of one layout (three text views, a button, an image and a
 * SeekerView from the customviews package), assigned once by the constructor and read by callers.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.privomex.xivley.customviews.SeekerView;

public abstract class SeekerSettingsBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final SeekerView seekerView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView descriptionText;

  /**
   * Each argument is stored as given, in parameter order, after the superclass receives the
   * binding component, the root and the local field count.
   */
  protected SeekerSettingsBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, TextView valueText, Button actionButton, SeekerView seekerView,
      ImageView iconImage, TextView descriptionText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.valueText = valueText;
    this.actionButton = actionButton;
    this.seekerView = seekerView;
    this.iconImage = iconImage;
    this.descriptionText = descriptionText;
  }
}
