/*
 * Declares the public views of a toggle row: an edit button, an info button, a Switch and a name
 * text. The constructor stores them from its parameters, whose order (switch before name) differs
 * from the field order. Subclasses must therefore pass the views in parameter order.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ToggleLayoutBinding extends ViewDataBinding {

  public final Button editHighTempButton;

  public final ImageButton highTempInfo;

  public final TextView alertName;

  public final Switch highTempToggle;

  protected ToggleLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button editHighTempButton, ImageButton highTempInfo, Switch highTempToggle,
      TextView alertName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editHighTempButton = editHighTempButton;
    this.highTempInfo = highTempInfo;
    this.alertName = alertName;
    this.highTempToggle = highTempToggle;
  }
}
