/*
 * Declares the public view fields of an image-and-text binding. A subclass passes the image, its
 * RelativeLayout container, a title and a subtitle, and the constructor stores each once in
 * parameter order. It also forwards the observed-field count to ViewDataBinding.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ImageTextLayoutBinding extends ViewDataBinding {
  public final ImageView image;

  public final RelativeLayout container;

  public final TextView subtitle;

  public final TextView title;

  protected ImageTextLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, RelativeLayout container, TextView title, TextView subtitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.container = container;
    this.title = title;
    this.subtitle = subtitle;
  }
}
