/*
 * Keeps typed references to a button, an image, the root linear layout and a text view of one
 * inflated layout, stored once from views the subclass in this package casts out of its view
 * array.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ConnectSuccessBaseBinding extends ViewDataBinding {
  @NonNull
  public final Button connectionSuccessButton;

  @NonNull
  public final ImageView mykonoImage;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView connectKonoText;

  /**
   * Each argument is assigned to the final field of the same role, so the subclass has to pass
   * them in exactly this order.
   */
  protected ConnectSuccessBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button connectionSuccessButton, ImageView mykonoImage, LinearLayout rootLayout,
      TextView connectKonoText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.connectionSuccessButton = connectionSuccessButton;
    this.mykonoImage = mykonoImage;
    this.rootLayout = rootLayout;
    this.connectKonoText = connectKonoText;
  }
}
