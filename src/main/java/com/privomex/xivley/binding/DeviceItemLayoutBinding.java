/*
 * Declares the public view fields of the device item binding. The constructor only stores the
 * image button and name text that a subclass finds in its layout, and forwards the observed-field
 * count to ViewDataBinding.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DeviceItemLayoutBinding extends ViewDataBinding {

  public final ImageButton deviceImage;

  public final TextView deviceNameText;

  protected DeviceItemLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton deviceImage, TextView deviceNameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deviceImage = deviceImage;
    this.deviceNameText = deviceNameText;
  }
}
