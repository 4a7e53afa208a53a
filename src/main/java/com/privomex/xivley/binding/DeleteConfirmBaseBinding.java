/*
 * Holds typed references to two buttons, an image and two text views of one inflated layout, each
 * assigned once from views the subclass in this package casts out of its view array.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class DeleteConfirmBaseBinding extends ViewDataBinding {
  @NonNull
  public final Button keepButton;

  @NonNull
  public final Button removeButton;

  @NonNull
  public final ImageView deleteImage;

  @NonNull
  public final TextView deleteInfoText;

  @NonNull
  public final TextView deleteTitleText;

  /**
   * Only stores the given views; the subclass chooses which array slot feeds each parameter, e.g.
   * slot 5 becomes keepButton and slot 4 removeButton.
   */
  protected DeleteConfirmBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button keepButton, Button removeButton, ImageView deleteImage, TextView deleteInfoText,
      TextView deleteTitleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.keepButton = keepButton;
    this.removeButton = removeButton;
    this.deleteImage = deleteImage;
    this.deleteInfoText = deleteInfoText;
    this.deleteTitleText = deleteTitleText;
  }
}
