/*
 * Declares the info binding's public close button and text fields. The constructor stores the two
 * views a subclass finds and forwards the observed-field count to ViewDataBinding.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class InfoLayoutBinding extends ViewDataBinding {

  public final ImageButton closeButton;

  public final TextView infoText;

  protected InfoLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton closeButton, TextView infoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.infoText = infoText;
  }
}
