/*
 * Holds final references to two text views, a button and a SeekerView of one layout;
 * TempAlertBinding casts them out of its view array and the constructor stores each once.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.privomex.xivley.customviews.SeekerView;

public abstract class TempAlertBaseBinding extends ViewDataBinding {
  @NonNull
  public final TextView alertTempValueText;

  @NonNull
  public final Button saveTempButton;

  @NonNull
  public final SeekerView seekerView;

  @NonNull
  public final TextView titleText;

  /**
   * Parameter order is fixed by the super call in TempAlertBinding, e.g. slot 6 arrives as
   * saveTempButton.
   */
  protected TempAlertBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView alertTempValueText, Button saveTempButton, SeekerView seekerView,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.alertTempValueText = alertTempValueText;
    this.saveTempButton = saveTempButton;
    this.seekerView = seekerView;
    this.titleText = titleText;
  }
}
