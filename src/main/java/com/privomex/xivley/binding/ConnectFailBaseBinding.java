/*
 * Keeps typed references to a button, an image, the root linear layout and two text views of one
 * inflated layout, each assigned once in the constructor from a view the subclass in this package
 * has cast out of its view array.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ConnectFailBaseBinding extends ViewDataBinding {
  @NonNull
  public final Button tryAgainButton;

  @NonNull
  public final ImageView mykonoImage;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView connectKonoText;

  @NonNull
  public final TextView step1Text;

  /**
   * Each argument goes straight into the final field of the same role, so the subclass must pass
   * them in this order; localFieldCount only goes to the superclass.
   */
  protected ConnectFailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button tryAgainButton, ImageView mykonoImage, LinearLayout rootLayout,
      TextView connectKonoText, TextView step1Text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tryAgainButton = tryAgainButton;
    this.mykonoImage = mykonoImage;
    this.rootLayout = rootLayout;
    this.connectKonoText = connectKonoText;
    this.step1Text = step1Text;
  }
}
