/*
 * Holds final references to an image button, a linear layout, two buttons and a Spinner of one
 * layout, stored once by the constructor from views the subclass in this package casts out of its
 * view array.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class UnenrollDialogBaseBinding extends ViewDataBinding {
  @NonNull
  public final ImageButton closeButton;

  @NonNull
  public final LinearLayout customDialog;

  @NonNull
  public final Button infoButton;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final Button unenrollButton;

  protected UnenrollDialogBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton closeButton, LinearLayout customDialog, Button infoButton, Spinner spinner,
      Button unenrollButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.closeButton = closeButton;
    this.customDialog = customDialog;
    this.infoButton = infoButton;
    this.spinner = spinner;
    this.unenrollButton = unenrollButton;
  }
}
