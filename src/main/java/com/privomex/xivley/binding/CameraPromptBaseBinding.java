/*
 * Holds typed references to two buttons and a text view of one inflated layout; the constructor
 * stores each once from views the subclass in this package finds and casts.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class CameraPromptBaseBinding extends ViewDataBinding {
  @NonNull
  public final Button cameraButton;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView titleText;

  protected CameraPromptBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button cameraButton, Button continueButton, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cameraButton = cameraButton;
    this.continueButton = continueButton;
    this.titleText = titleText;
  }
}
