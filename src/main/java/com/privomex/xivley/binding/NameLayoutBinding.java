/*
 * Declares one public name TextView, which the constructor stores once from the view a subclass
 * finds in its layout.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class NameLayoutBinding extends ViewDataBinding {

  public final TextView nameText;

  protected NameLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView nameText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.nameText = nameText;
  }
}
