/*
 * Declares the public view fields of the device tile binding. Each is final and is set once from
 * the constructor in parameter order. Which layout view lands in which field depends only on the
 * order in which the subclass passes its bindings slots. rootLayout is kept here, so subclasses
 * read the root through this field instead of holding their own.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class DeviceTileLayoutBinding extends ViewDataBinding {

  public final TextView titleText;

  public final ImageView deviceIcon;

  public final TextView deviceName;

  public final Button deleteButton;

  public final ImageView connectionImage;

  public final TextView connectionText;

  public final TextView alertText;

  public final ImageView alertImage;

  public final LinearLayout rootLayout;

  protected DeviceTileLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleText, ImageView deviceIcon, TextView deviceName, Button deleteButton,
      ImageView connectionImage, TextView connectionText, TextView alertText, ImageView alertImage,
      LinearLayout rootLayout) {
    // _localFieldCount is the number of observable fields the subclass watches;
    // DeviceTileBindingImpl passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.titleText = titleText;
    this.deviceIcon = deviceIcon;
    this.deviceName = deviceName;
    this.deleteButton = deleteButton;
    this.connectionImage = connectionImage;
    this.connectionText = connectionText;
    this.alertText = alertText;
    this.alertImage = alertImage;
    this.rootLayout = rootLayout;
  }
}
